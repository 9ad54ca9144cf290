/*
 * Screen that shows one group-buy order for a verification code. It shows the product picture,
 * name and description, the refund and booking tags, extra product attributes, the coupon that
 * matches the code with its state, and the order's price and contact data. The data comes from the
 * groupOrderInfo extra sent by the scan screen or, if that extra is absent, from a type 1
 * verification request of this screen's own, whose reply handleDetailResponse parses. Both paths
 * fill detailsInfo and then run the same steps: attributes, showProduct, showVouchers and
 * showOrderInfo, then reveal the root layout.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.GroupOrderDetailsInfo;
import com.gartania.merchant.android.managesys.bean.GroupShopProductInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 团购商品信息详情界面
 */
public class ScanGroupShopDetailActivity extends BaseActivity {
    private TextView titleView;
    private ImageView imageView;
    private TextView nameView;
    private TextView descView;
    private TextView expDateView;
    private LinearLayout tagsLayout;    //标签
    private LinearLayout couponLayout;
    private LinearLayout attributeLayout;
    private LinearLayout consumeLayout;
    private TextView remarkView;

    /**
     * Verification code taken from the launching intent; showVouchers shows only the coupon whose
     * check code equals it.
     */
    private String code = "";
    private BitmapUtils bitmapUtils;                //图片加载
    private GroupOrderDetailsInfo detailsInfo;      //商品详情

    /**
     * Both flags are copied from the product info in showProduct, where the value "Y" adds a tag.
     */
    private String isAnyReturn;         // 是否随时退
    private String isExpiredReturn;     // 是否过期退
    private final int productRequestCode = 1;
    private final int orderRequestCode = 2;

    private Button actionButton;
    /**
     * HTTP client owned by this screen. Only the handler of its latest request is kept, in
     * httpHandler, which onDestroy cancels.
     */
    private HttpUtils httpUtils2 = new HttpUtils();
    private HttpHandler<String> httpHandler;

    /**
     * Check code of the coupon that showVouchers displays; it stays empty if no coupon matched.
     */
    String checkCode = "";
    private Long orderId;

    /**
     * Builds a gray 14sp label for the tags row. The drawable is drawn at its left edge at the
     * drawable's own minimum size, and the label has a 4dp left margin.
     */
    private View createTagView(int drawableId, String tag) {
        TextView tagView = new TextView(this);
        Drawable drawable = getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tagView.setCompoundDrawables(drawable, null, null, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(MerchantUtils.dpToPx(this, 4.0F), 0, 0, 0);
        tagView.setLayoutParams(params);
        tagView.setGravity(Gravity.CENTER_VERTICAL);
        tagView.setTextColor(getResources().getColor(R.color.gray));
        tagView.setTextSize(14);
        tagView.setText(tag);
        return tagView;
    }

    /**
     * Static forwarder that calls sendRequest on the given activity with the same arguments.
     */
    static void access$800(ScanGroupShopDetailActivity activity, RequestParams params, int requestType) {
        activity.sendRequest(params, requestType);
    }

    /**
     * 发送团购商品相关请求
     */
    void sendRequest(RequestParams params, int requestType) {
        // Posts the params with a new detail callback that carries the request type; any earlier
        // handler in httpHandler is replaced.
        LoadingHelper.showLoading(this, true);
        ScanGroupShopDetailCallback callback = new ScanGroupShopDetailCallback(this, requestType);
        httpHandler = httpUtils2.send(HttpMethod.POST,
                "http://www.merchant-server.example/mobile.htm?method=axis", params, callback);
    }

    /**
     * 添加团购商品属性信息（商品介绍等）
     */
    private void addAttributeView(JSONObject object) {
        // Null objects are skipped. A JSON error inside is caught and logged, so a malformed
        // attribute is left out and its view is never added.
        if (object != null) {
            try {
                View view = LayoutInflater.from(this)
                        .inflate(R.layout.complex_item_coupon_info, null);
                TextView nameView = (TextView) view.findViewById(R.id.tv_coupon_name);
                TextView descView = (TextView) view.findViewById(R.id.tv_coupon_desc);
                descView.setVisibility(View.VISIBLE);
                nameView.setText(object.getString("productAttrTypeName"));
                JSONArray values = object.getJSONArray("attrTypeValueList");
                StringBuffer buffer = new StringBuffer();
                int size = values.length();
                // Values are joined with "<br>" between entries but not after the last one. For
                // values A, B and C the text is "A<br>B<br>C", which Html.fromHtml shows on three
                // lines.
                for (int j = 0; j < size; j++) {
                    JSONObject product = values.getJSONObject(j);
                    String desc = product.getString("productAttrValue");
                    if (j != size - 1) {
                        desc += "<br>";
                    }
                    buffer.append(desc);
                }
                descView.setText(Html.fromHtml(buffer.toString()));
                attributeLayout.addView(view);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void addAttributes(String object) {
        if ("".equals(object) || object == null) {
            return;
        }
        try {
            JSONArray attributes = new JSONArray(object);
            int size = attributes.length();
            for (int i = 0; i < size; i++) {
                JSONObject attribute = attributes.getJSONObject(i);
                // Attributes whose type id is "SPTP" are left out, and every other entry gets its
                // own view. A parse error in the array stops the remaining entries, but views
                // already added stay.
                if (!"SPTP".equals(attribute.getString("productAttrTypeId"))) {
                    addAttributeView(attribute);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 团购信息详情
     */
    final void handleDetailResponse(String productInfo) {
        // The checks run in the same order as on the scan screen: permission denial first, then an
        // empty object meaning an unknown code, then the flag inside returnMsg.
        String returnMsg = MerchantUtils.getJsonValue(productInfo, "returnMsg");
        if ("permission denied".equals(returnMsg)) {
            PermissionHelper.showDeniedDialog(this);
            return;
        }
        if ("{}".equals(returnMsg)) {
            MerchantUtils.showToast(this, R.string.invalid_code);
            return;
        }
        String flag = MerchantUtils.getJsonValue(returnMsg, "flag");
        if ("false".equals(flag)) {
            MerchantUtils.showToastText(this,
                    MerchantUtils.getJsonValue(returnMsg, "msg"));
            // On a false flag the server message is shown and the screen closes, as there is
            // nothing to display.
            finish();
            return;
        } else if ("true".equals(flag)) {
            detailsInfo = MerchantUtils.parseJson(returnMsg, GroupOrderDetailsInfo.class);
            // merchantId holds the productInfo JSON text. Its productAttrList is rendered only
            // when that text is neither empty nor "{}".
            String merchantId = MerchantUtils.getJsonValue(returnMsg, "productInfo");
            if (!"".equals(merchantId) && !"{}".equals(merchantId)) {
                addAttributes(MerchantUtils.getJsonValue(merchantId, "productAttrList"));
            }
            // Attributes are added first, then the product, coupon and order sections. The root
            // layout stays hidden until all of them have run.
            showProduct();
            showVouchers();
            showOrderInfo();
            findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        } else {
            MerchantUtils.showToast(this, R.string.exception);
        }
    }

    /**
     * Fetches the details again with the code from the intent, as request type 1.
     */
    private void verifyCode() {
        sendRequest(dataHelper.verifyCheckCode(code,
                MerchantUtils.getMerchantId()), 1);
    }

    private void showProduct() {
        if (detailsInfo == null || detailsInfo.getProductInfo() == null) {
            return;
        }
        GroupShopProductInfo audio = detailsInfo.getProductInfo();
        bitmapUtils.display(imageView, audio.getProductImage());
        nameView.setText(audio.getProductName());
        descView.setText(audio.getProductDesc());
        isAnyReturn = audio.getIsAnyReturn();
        isExpiredReturn = audio.getIsExpiredReturn();

        // Up to three tags are appended in this order. Existing tags are not cleared first.
        if ("Y".equals(isAnyReturn)) {
            tagsLayout.addView(createTagView(R.drawable.img_return_any, "随时退"));
        }
        if ("Y".equals(isExpiredReturn)) {
            tagsLayout.addView(createTagView(R.drawable.img_return_any, "过期退"));
        }
        if ("N".equals(audio.getIsOrder())) {
            tagsLayout.addView(createTagView(R.drawable.img_need_order, "免预约"));
        }
    }

    /**
     * 优惠卷相关信息
     */
    private void showVouchers() {
        // Returns early when there is no coupon list. Otherwise only the first entry whose check
        // code equals code is shown, and if none matches nothing is added.
        if (detailsInfo == null || detailsInfo.getGroupOrderList() == null
                || detailsInfo.getGroupOrderList().isEmpty()) {
            return;
        }
        List<GroupOrderDetailsInfo.GroupOrderDetailsListInfo> cards = null;
        GroupOrderDetailsInfo.GroupOrderDetailsListInfo card = null;
        cards = detailsInfo.getGroupOrderList();
        if (cards != null) {
            for (GroupOrderDetailsInfo.GroupOrderDetailsListInfo c : cards) {
                // A null code never matches, because equals is called on the entry's check code.
                if (c.getCheckCode().equals(code)) {
                    card = c;
                    break;
                }
            }
        }
        if (card != null) {
            RelativeLayout layout = new RelativeLayout(this);
            int padding = MerchantUtils.dpToPx(this, 3.0F);
            layout.setPadding(padding, padding, padding, padding);
            TextView cardIdView = new TextView(this);

            cardIdView.setLayoutParams(new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            layout.addView(cardIdView);
            TextView cardStateView = new TextView(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            cardStateView.setLayoutParams(params);
            layout.addView(cardStateView);
            // Only the first coupon shown sets orderId; a value that is already set is kept.
            if (orderId == null) {
                orderId = card.getOrderId();
            }
            checkCode = card.getCheckCode();
            cardIdView.setText(Html.fromHtml("券码：<font color=#FF7622>" + checkCode + "</font>"));

            String cardState = "";
            String state = card.getState();
            String payFlag = card.getPayFlag();
            // "N" with payFlag "Y" shows "待消费" and reveals the consume area. "N" with any other
            // payFlag shows "待支付". "S" shows "已使用" and "E" shows "已退款". Any other state leaves the
            // label empty. For example, state "N" with payFlag "N" gives "待支付", and the consume
            // area's visibility is not changed.
            if ("N".equals(state)) {
                if ("Y".equals(payFlag)) {
                    cardState = "待消费";
                    consumeLayout.setVisibility(View.VISIBLE);
                } else {
                    cardState = "待支付";
                }
            } else if ("S".equals(state)) {
                cardState = "已使用";
            } else if ("E".equals(state)) {
                cardState = "已退款";
            }
            cardStateView.setText(cardState);
            // The row spans the full width of the coupon layout, with the code on the left and the
            // state aligned to the right.
            LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            couponLayout.addView(layout, paramsAll);
        }
    }

    /**
     * 显示订单信息
     */
    private void showOrderInfo() {
        if (detailsInfo == null || detailsInfo.getGroupOrderInfo() == null) {
            return;
        }
        GroupOrderDetailsInfo.GroupOrderInfo orderInfo = detailsInfo.getGroupOrderInfo();
        expDateView.setText("有效期至：" + orderInfo.getExpDate());
        TextView orderIdView = (TextView) findViewById(R.id.tv_order_id);
        TextView phoneView = (TextView) findViewById(R.id.tv_account);
        TextView timeView = (TextView) findViewById(R.id.tv_time);
        TextView paidView = (TextView) findViewById(R.id.tv_paid_price);
        orderIdView.setText(orderInfo.getGroupPurchaseOrderId().toString());
        phoneView.setText(orderInfo.getContactPhone());
        timeView.setText(orderInfo.getTimeBuying());
        remarkView.setText(orderInfo.getRemark());

        // The single price is passed to divideToTwoDecimals with divisor 100.0. If that throws,
        // for example on a null price, total stays 0 and the view reads "0.0元".
        double total = 0;
        try {
            total = MerchantUtils.divideToTwoDecimals(orderInfo.getSinglePrice().intValue(), 100.0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        paidView.setText(total + "元");
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title_center);
        imageView = (ImageView) findViewById(R.id.iv_audio_image);
        nameView = (TextView) findViewById(R.id.tv_audio_name);
        descView = (TextView) findViewById(R.id.tv_audio_desc);
        expDateView = (TextView) findViewById(R.id.tv_exp_date);
        tagsLayout = (LinearLayout) findViewById(R.id.ll_tags);
        couponLayout = (LinearLayout) findViewById(R.id.ll_group_coupon);
        attributeLayout = (LinearLayout) findViewById(R.id.ll_audio_attribute);
        consumeLayout = (LinearLayout) findViewById(R.id.ll_consume);
        actionButton = (Button) findViewById(R.id.btn_consume);
        remarkView = (TextView) findViewById(R.id.tv_remark);

        // The title is set before the intent is read. A missing groupOrderInfo extra switches it
        // to the order-details title and fetches the data over the network.
        titleView.setText("团购信息详情");
        bitmapUtils = new BitmapUtils(this);
        actionButton.setOnClickListener(new ScanGroupShopDetailClickListener(this));
        Intent intent = getIntent();
        code = intent.getStringExtra("code");
        String info = intent.getStringExtra("groupOrderInfo");
        if (info == null) {
            titleView.setText("团购订单详情");
            verifyCode();
        } else {
            // With the extra present, the reply passed on by the scan screen is rendered directly.
            // It follows the same steps as handleDetailResponse but skips that method's permission
            // and flag checks.
            detailsInfo = MerchantUtils.parseJson(info, GroupOrderDetailsInfo.class);
            String merchantId = MerchantUtils.getJsonValue(info, "productInfo");
            if (!"".equals(merchantId) && !"{}".equals(merchantId)) {
                addAttributes(MerchantUtils.getJsonValue(merchantId, "productAttrList"));
            }
            showProduct();
            showVouchers();
            showOrderInfo();
            findViewById(R.id.ll_root).setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_groupshop_detail);
        // Set before initViews, so it is already in place before any request that initViews sends.
        MerchantUtils.sourceType = "32";
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels only the latest request. The null check covers screens opened with the extra,
        // which may never send one.
        if (httpHandler != null) {
            httpHandler.cancel();
        }

    }
}
