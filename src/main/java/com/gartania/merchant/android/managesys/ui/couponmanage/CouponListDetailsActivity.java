/*
 * Shows one discount passed in the Intent, a paged list of merchants it applies to, and a QR code
 * for it. onCreate reads the extra and, only when it is present, wires the views; if the
 * discount's apply id is not -1, it also loads the first page. Each page request goes out through
 * sendRequest with request code 1, and CouponApplyCallback returns the body to handleListResult,
 * which appends merchants and advances pageIndex. The QR bitmap is built on the first tap of the
 * title area and shared through the qrBitmap field with the dialog and SaveQrCodeListener.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qrcode.util.QrCodeEncoder;
import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.MerchantAdapter;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;
import com.gartania.merchant.android.managesys.bean.MerchantInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 优惠详情页，展示优惠详情信息、图片、相关列表及二维码
 */
public class CouponListDetailsActivity extends BaseActivity implements XListViewListener {

    private XListView listView;
    private TextView descView, usageView, summaryView, noApplyView, titleView;
    private ImageView imageView, iconView;
    private LinearLayout qrLayout;

    private BitmapUtils bitmapUtils;
    private MerchantAdapter adapter;

    /**
     * Matches the only code CouponApplyCallback dispatches to handleListResult.
     */
    private final int requestCode = 1;
    /**
     * Count of pages already loaded; loadPage sends pageIndex + 1, so the first request asks for
     * page 1.
     */
    private int pageIndex = 0;
    private List<MerchantInfo> merchantList = new ArrayList<MerchantInfo>();
    private DiscountInfo discountInfo;
    /**
     * Every request handler is collected here so that onDestroy can cancel them all.
     */
    private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
    /**
     * Set from the discount only when it has an apply id; loadPage sends it with each request.
     */
    private long discountId; //优惠信息id
    private HttpHandler<String> httpHandler;
    private Dialog qrDialog;
    private ImageView dialogImageView;
    /**
     * Package-private so QrCodeClickListener and SaveQrCodeListener can read it; it stays null
     * until createQrCode runs.
     */
    Bitmap qrBitmap;

    private final String titleText = "优惠详情";
    private final String emptyText = "没有适用的优惠信息";
    private final String qrErrorText = "二维码生成失败";

    /**
     * Requests the page after pageIndex with a fixed page size of 10, the same size
     * handleListResult uses to decide whether more pages exist; e.g. pageIndex 2 asks for page 3.
     */
    private void loadPage(int pageIndex) {
        sendRequest(dataHelper.queryDiscountUsers(discountId, pageIndex + 1, 10, ""), requestCode);
    }

    void showQrDialog(Bitmap bitmap) {
        // The dialog is built once and then reused, so the bitmap argument only takes effect on
        // the first call, when the dialog's image is set.
        if (qrDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("优惠详情二维码");
            dialogImageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.dialog_qr_code, null);
            dialogImageView.setImageBitmap(bitmap);
            builder.setView(dialogImageView);

            // The neutral button saves the current qrBitmap through SaveQrCodeListener.
            builder.setNeutralButton("保存", new SaveQrCodeListener(this));

            qrDialog = builder.create();
        }
        qrDialog.show();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * 生成二维码图片，缺少商户或优惠信息时使用默认图片
     */
    final void createQrCode() {
        // Both the merchant id and the discount are needed to build the link; otherwise the
        // no-network drawable is decoded as the bitmap instead.
        if (MerchantUtils.getMerchantId() != null && discountInfo != null) {
            // The link carries the merchant id, a type of U, the device id and the discount id as
            // query parameters.
            String url = "http://www.shop-demo.example/autoQueueUp/apk/app.apk?userId=" + MerchantUtils.getMerchantId() + "&type=U&equipmentId=" + MerchantUtils.getDeviceId2() + "&discountId=" + discountInfo.getDiscountId();

            try {
                // Round-trips the text through UTF-8 bytes and the platform default charset; the
                // catch only logs the exception and leaves the URL as built.
                url = new String(url.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // Encodes the link as a 384 by 384 pixel bitmap.
            qrBitmap = QrCodeEncoder.encodeToBitmap(url, 384, 384, 2);
        } else {
            qrBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_no_network);
        }

    }

    protected void initViews() {
        descView = (TextView) findViewById(R.id.tv_desc);
        usageView = (TextView) findViewById(R.id.tv_use_time);
        summaryView = (TextView) findViewById(R.id.tv_summary);
        imageView = (ImageView) findViewById(R.id.img_desc);
        listView = (XListView) findViewById(R.id.list_coupon_details);
        noApplyView = (TextView) findViewById(R.id.tv_no_apply);
        titleView = (TextView) findViewById(R.id.title_text);
        qrLayout = (LinearLayout) findViewById(R.id.qr_layout_title);
        iconView = (ImageView) findViewById(R.id.title_img);

        bitmapUtils = new BitmapUtils(this);
        bitmapUtils.configDefaultLoadingImage(R.drawable.ic_coupon);
        bitmapUtils.configDefaultLoadFailedImage(R.drawable.ic_fail);
        // The adapter wraps merchantList itself, so items added later appear after
        // notifyDataSetChanged.
        adapter = new MerchantAdapter(this, merchantList);
    }

    @Override
    protected void bindData() {
        if (discountInfo != null) {
            if (discountInfo.getDiscountDesc() != null) {
                descView.setText(discountInfo.getDiscountDesc());
            }
            // Usage counts are shown only when all three are present. If both dates are also
            // present, they are rendered as HTML with the period in colour and dates in yyyy.MM.dd
            // format; otherwise they are shown as plain lines.
            if (discountInfo.getDownloadNum() != null && discountInfo.getApieceEnableNum() != null && discountInfo.getEnableNum() != null) {
                if (discountInfo.getExpDate() != null && discountInfo.getEffDate() != null) {
                    usageView.setText(Html.fromHtml("用户已下载次数：" + discountInfo.getDownloadNum() +
                            "<br />单人最高使用次数：" + discountInfo.getApieceEnableNum() +
                            "<br />优惠卷使用总次数：" + discountInfo.getEnableNum() +
                            "<br />优惠期限：<font color=\"#CC4F60\">" + MerchantUtils.formatDate(discountInfo.getEffDate(), "yyyy.MM.dd") + "-" + MerchantUtils.formatDate(discountInfo.getExpDate(), "yyyy.MM.dd") + "</font>"));
                } else {
                    String text = "用户已下载次数：" + discountInfo.getDownloadNum() + "\n单人最高使用次数：" + discountInfo.getApieceEnableNum() + "\n优惠卷使用总次数：" + discountInfo.getEnableNum();
                    usageView.setText(text);
                }
            }
            if (discountInfo.getDiscountSummary() != null) {
                summaryView.setText(discountInfo.getDiscountSummary());
            }

            if (discountInfo.getDiscountImage() != null) {
                bitmapUtils.display(imageView, discountInfo.getDiscountImage());
            }
        }

        // Pull-to-refresh is disabled and load-more is enabled; handleListResult switches
        // load-more off once a short or empty page arrives.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(true);
        listView.setXListViewListener(this);
        listView.setAdapter(adapter);

        titleView.setText(titleText);
        iconView.setImageResource(R.drawable.ic_coupon_small);
        qrLayout.setVisibility(View.VISIBLE);
        // Tapping the title area builds the QR code if needed and then shows it.
        qrLayout.setOnClickListener(new QrCodeClickListener(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_list_details);

        // Without this extra nothing is initialised, and the screen shows only its layout.
        discountInfo = (DiscountInfo) getIntent().getSerializableExtra("discountInfo");

        if (discountInfo != null) {
            initViews();
            bindData();
            // With an apply id of -1 no request is sent, and the no-apply text is shown instead of
            // the list.
            if (discountInfo.getApplyId() != -1L) {
                discountId = discountInfo.getDiscountId();
                loadPage(pageIndex);
                noApplyView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
            } else {
                noApplyView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels every recorded request, then clears and drops the list.
        if (requestHandlers != null && requestHandlers.size() > 0) {
            for (int i = 0; i < requestHandlers.size(); i++) {
                HttpHandler<String> handler = requestHandlers.get(i);
                handler.cancel();
            }
            requestHandlers.clear();
            requestHandlers = null;
        }
        if (discountInfo != null) {
            discountInfo = null;
        }
        if (bitmapUtils != null) {
            bitmapUtils = null;
        }
        if (adapter != null) {
            adapter = null;
        }
        if (merchantList != null) {
            merchantList.clear();
            merchantList = null;
        }
        if (qrBitmap != null) {
            qrBitmap = null;
        }
        if (qrDialog != null && qrDialog.isShowing()) {
            qrDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // Loads the page after the ones already shown; pageIndex only moves in handleListResult,
        // so after a failed request the same page is asked for again.
        loadPage(pageIndex);
    }

    /**
     * Shows the loading indicator and posts the request; each handler is also added to
     * requestHandlers so that onDestroy can cancel it.
     */
    private void sendRequest(RequestParams params, int requestCode) {
        LoadingHelper.showLoading(this, true);
        CouponApplyCallback couponListCallback = new CouponApplyCallback(this, requestCode);
        httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "http://www.shop-demo.example/mobile.htm?method=axis", params, couponListCallback);
        requestHandlers.add(httpHandler);
    }

    /**
     * 处理优惠相关列表数据
     *
     * @param result 接口返回的数据
     */
    final void handleListResult(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The returnMsg string is then passed to getJsonValue to pull out discountRelatedInfo.
            String returnObjValue = MerchantUtils.getJsonString(jsonObject, "returnMsg");
            if (returnObjValue != null) {
                String listStringVal = MerchantUtils.getJsonValue(returnObjValue, "discountRelatedInfo");
                // A missing, empty or literal "null" list shows the empty text and stops further
                // loading.
                if (listStringVal == null || "".equals(listStringVal) || "null".equals(listStringVal)) {
                    MerchantUtils.showToastText(this, emptyText);
                    listView.setPullLoadEnable(false);
                } else {
                    // The type token keeps the List<MerchantInfo> element type so Gson builds
                    // MerchantInfo objects.
                    Type listType = new MerchantListTypeToken(CouponListDetailsActivity.this).getType();

                    Gson gson = new Gson();
                    List<MerchantInfo> tempList = gson.fromJson(listStringVal, listType);
                    if (tempList == null || tempList.isEmpty()) {
                        listView.setPullLoadEnable(false);
                        MerchantUtils.showToastText(this, emptyText);
                    } else {
                        // Worked example: starting at pageIndex 0, page 1 returns 10 merchants, so
                        // pageIndex becomes 1 and load-more stays on. If the next page returns 7,
                        // pageIndex becomes 2 and load-more turns off, because fewer than 10 items
                        // marks the last page.
                        pageIndex++;

                        if (tempList.size() < 10) {
                            listView.setPullLoadEnable(false);
                        } else {
                            listView.setPullLoadEnable(true);
                        }

                        merchantList.addAll(tempList);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                MerchantUtils.showToastText(this, emptyText);
                listView.setPullLoadEnable(false);
            }
        } catch (JSONException e) {
            // Unparseable JSON only logs and toasts; the list and pageIndex stay unchanged.
            e.printStackTrace();
            MerchantUtils.showToast(this, R.string.analysisData);
        }
    }

}
