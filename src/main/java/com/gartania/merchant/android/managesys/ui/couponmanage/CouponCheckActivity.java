/*
 * Looks up a coupon by the code typed into the edit field. verifyCode checks the input and the
 * stored merchant id, then sendRequest posts the query behind a loading indicator and hands the
 * reply to CouponCheckCallback. handleResponse reads returnMsg and, when a coupon is found, opens
 * CouponDetailsActivity with the parsed DiscountInfo.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class CouponCheckActivity extends BaseActivity implements View.OnClickListener
{
    private Button checkButton;

    private TextView titleText;

    private EditText codeEdit;

    /**
     * Passed to the callback with the only request this screen sends.
     */
    private final int requestType = 1;

    private void sendRequest(final RequestParams params, int requestType)
    {
        LoadingHelper.showLoading(this, true);
        CouponCheckCallback callback = new CouponCheckCallback(this, requestType);
        currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params,
                                        callback);
        httpHandlers.add(currentHandler);
    }

    final void handleResponse(final String resultStr)
    {
        JSONObject jsonObject = null;
        String returnMsg = null;
        try
        {
            jsonObject = new JSONObject(resultStr);
            returnMsg = MerchantUtils.getJsonString(jsonObject, "returnMsg");

            // A permission denial is handed to PermissionHelper and nothing else is shown.
            if ("permission denied".equals(returnMsg))
            {
                PermissionHelper.handlePermissionDenied(this);
            } else
            {
                // An empty object "{}" means no coupon matches the code; both that and a reply
                // that parses to null show merchant_no_order.
                if (!"{}".equals(returnMsg))
                {
                    DiscountInfo discountInfo = MerchantUtils.parseJson(returnMsg, DiscountInfo.class);
                    if (discountInfo != null)
                    {
                        Intent intent = new Intent(this, CouponDetailsActivity.class);
                        // The parsed coupon is passed whole as the "discountInfo" extra.
                        intent.putExtra("discountInfo", discountInfo);
                        startActivity(intent);
                    } else
                    {
                        MerchantUtils.showToast(this, R.string.merchant_no_order);
                    }
                } else
                {
                    MerchantUtils.showToast(this, R.string.merchant_no_order);
                }
            }
        } catch (JSONException e)
        {
            // A reply that is not valid JSON shows the parse-error toast instead of any result.
            MerchantUtils.showToast(this, R.string.json_parse_error);
            e.printStackTrace();
        }
    }

    private void verifyCode()
    {
        String code = codeEdit.getText().toString().trim();

        // Blank input after trimming shows a prompt toast and sends no request.
        if (code == null || "".equals(code))
        {
            MerchantUtils.showToast(this, R.string.merchant_treaty_info);
        } else
        {
            String merchantId = MerchantUtils.getMerchantId();
            // Without a stored merchant id nothing is sent and the not-logged-in toast appears.
            if (merchantId != null)
            {
                RequestParams params = dataHelper.queryByAuthCode(code, merchantId);
                sendRequest(params, requestType);
            } else
            {
                MerchantUtils.showToast(this, R.string.error_no_login);
            }
        }
    }

    protected void initViews()
    {
        this.checkButton = (Button) findViewById(R.id.merchantCheckButton);
        this.titleText = ((TextView) findViewById(R.id.titleText));

        this.codeEdit = (EditText) findViewById(R.id.merchantCheckEdit);
    }

    @Override
    protected void bindData()
    {
        this.checkButton.setOnClickListener(this);

        titleText.setText(R.string.title_discount_check);
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is hidden before the click is handled.
        MerchantUtils.hideKeyboard(this);
        switch (v.getId())
        {
            case R.id.merchantCheckButton: //商家验证
            {
                verifyCode();
            }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_check_activity);

        initViews();
        bindData();

        // Set on the shared MerchantUtils field when the screen is created, as the coupon list
        // screen does with its own value.
        MerchantUtils.sourceType = "12";
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

}
