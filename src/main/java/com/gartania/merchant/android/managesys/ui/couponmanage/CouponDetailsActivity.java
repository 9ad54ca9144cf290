/*
 * Shows one coupon instance passed in the launching Intent and lets the merchant write it off.
 * onCreate sets the layout, then initViews finds the widgets and configures image loading, and
 * bindData reads the extra and fills them, so initViews must run first. A tap on the use button
 * checks the coupon state, builds request parameters and posts them. CouponUseCallback brings the
 * reply back to handleUseResult, which toasts the outcome and closes the screen on success.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠券详情页
 * 核销
 */
public class CouponDetailsActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched by CouponUseCallback, which dispatches only code 2 to handleUseResult.
     */
    private final int requestCode = 2;
    private Intent intent;
    private DiscountInfo discountInfo;
    private BitmapUtils bitmapUtils;

    private Button useButton;
    private TextView titleView, descView, summaryView, stateView;
    private ImageView imageView;

    /**
     * Shows a blocking loading indicator, then posts the parameters; the returned handler is kept
     * as the current one and also recorded in the inherited httpHandlers list.
     */
    private void sendRequest(RequestParams params, int requestCode) {
        LoadingHelper.showLoading(this, true);
        CouponUseCallback couponUseCallback = new CouponUseCallback(this, requestCode);
        currentHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop-demo.example/mobile.htm?method=axis", params, couponUseCallback);
        httpHandlers.add(currentHandler);
    }

    /**
     * 处理核销结果
     * @param result 核销结果
     */
    final void handleUseResult(String result) {
        // The reply's returnMsg decides the outcome: "true" toasts success and finishes the
        // activity, "false" toasts failure, and any other value is appended to the error text,
        // e.g. "X" yields the writeOffError string followed by "X".
        try {
            JSONObject jsonObject = new JSONObject(result);
            String returnMsg = MerchantUtils.getJsonString(jsonObject, "returnMsg");
            if ("true".equals(returnMsg)) {
                MerchantUtils.showToast(CouponDetailsActivity.this, R.string.writeOffSuccess);
                finish();
            } else if ("false".equals(returnMsg)) {
                MerchantUtils.showToast(CouponDetailsActivity.this, R.string.writeOffFailed);
            } else {
                MerchantUtils.showToastText(CouponDetailsActivity.this, getString(R.string.writeOffError) + returnMsg);
            }
        } catch (JSONException e) {
            // Malformed JSON only toasts a parse failure; the screen stays open.
            MerchantUtils.showToast(CouponDetailsActivity.this, R.string.parseDataFailed);
            e.printStackTrace();
        }
    }

    /**
     * Runs from bindData; the coupon comes from the serializable extra "discountInfo" and is null
     * if that extra is absent.
     */
    private void readExtras() {
        intent = getIntent();
        discountInfo = (DiscountInfo) intent.getSerializableExtra("discountInfo");
    }

    /**
     * 请求核销
     */
    private void requestVerify() {
        // A null coupon makes the button do nothing. States "S" and "E" only show a toast, and
        // every other state sends the write-off request.
        if (discountInfo != null) {
            if ("S".equals(discountInfo.getState())) {
                MerchantUtils.showToast(this, R.string.invalid);
            } else if ("E".equals(discountInfo.getState())) {
                MerchantUtils.showToast(this, R.string.expired);
            } else {
                // Ids that are null are sent as empty strings rather than "null"; the
                // authentication code is passed as it is.
                String discountId = "", userId = "", discountInstId = "";
                if (discountInfo.getDiscountId() != null) {
                    discountId = String.valueOf(discountInfo.getDiscountId());
                }
                if (discountInfo.getUserId() != null) {
                    userId = String.valueOf(discountInfo.getUserId());
                }
                if (discountInfo.getDiscountInstId() != null) {
                    discountInstId = String.valueOf(discountInfo.getDiscountInstId());
                }
                sendRequest(dataHelper.queryDiscountInstance(discountId,
                        userId, MerchantUtils.getMerchantId(), discountInfo.getAuthenticationCode(), discountInstId), requestCode);
            }
        }
    }

    protected void initViews() {
        useButton = (Button) findViewById(R.id.btn_use);
        titleView = (TextView) findViewById(R.id.title_text);
        descView = (TextView) findViewById(R.id.tv_desc);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        stateView = (TextView) findViewById(R.id.tv_state);
        imageView = (ImageView) findViewById(R.id.img_desc);

        // The placeholder and failure images apply to every later display call, including the one
        // in bindData.
        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_fail);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_coupon);
    }

    @Override
    protected void bindData() {
        readExtras();

        useButton.setOnClickListener(this);
        titleView.setText(R.string.couponDetails);

        if (discountInfo != null) {
            descView.setText(discountInfo.getDiscountDesc());
            summaryView.setText(discountInfo.getDiscountSummary());
            stateView.setText(getString(R.string.state) + discountInfo.getStateVal());
            bitmapUtils.display(imageView, discountInfo.getDiscountImage());

            // The use button is hidden for any state other than "N", so only those coupons can be
            // submitted from the button.
            if (!"N".equals(discountInfo.getState())) {
                useButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_use:
                requestVerify();
                break;
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initViews();
        bindData();
    }

    @Override
    protected void onDestroy() {
        // Drops the activity's references to the intent, coupon and image loader before the
        // superclass teardown.
        if (intent != null) {
            intent = null;
        }
        if (discountInfo != null) {
            discountInfo = null;
        }
        if (bitmapUtils != null) {
            bitmapUtils = null;
        }
        super.onDestroy();
    }
}
