/*
 * Shows one group-buy order, loaded by the groupPurchaseOrderId extra, and lets the merchant mark
 * it delivered, with or without an express company and tracking number. onCreate binds the views
 * and sends request type 1. handleDetailResponse requires returnMsg to be a JSON object and passes
 * its groupOrderInfo and productInfo sections to bindOrderInfo and bindProductInfo. The delivery
 * popup is built on the first tap of the delivery button and reused after that. Its confirm button
 * checks the input and sends request type 2 through the same sendRequest. A barcode scan started
 * from the popup returns in onActivityResult and fills the tracking number field.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import org.json.JSONArray;
import org.json.JSONObject;

public class GroupShopOrderDetailActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Handle of the latest request; it is also added to the inherited httpHandlers list.
	 */
	private HttpHandler<String> requestHandler;

	private TextView titleView;
	private TextView userNameView;
	private TextView phoneView;
	private TextView addressView;
	private TextView timeView;
	// 单价
	private TextView priceView;
	// 团购订单号
	private TextView orderIdView;
	private TextView statusView;

	// 订单备注
	private TextView remarkView;

	private Button deliveryButton;

	private RelativeLayout inputLayout;
	private RadioButton radioCustom;
	private RadioButton radioNone;
	private EditText expressNameInput;
	private EditText expressCodeInput;

	private ScrollView scrollView;
	private TextView productNameView;
	// 商品规格属性
	private LinearLayout attrContainer;
	// 快递信息
	private LinearLayout expressLayout;
	private TextView expressNameView;
	private TextView expressCodeView;

	// 发票（小票）信息
	private LinearLayout receiptLayout;
	private TextView receiptTitleView;

	/**
	 * Set in onCreate before initViews, and used by both the detail query and the delivery update.
	 */
	private String orderId;

	/**
	 * Created on first use in showDeliveryPopup and reused afterwards, so its input fields keep
	 * what was typed between openings.
	 */
	private PopupWindow deliveryPopup;

	private BitmapUtils bitmapUtils;

	/**
	 * Every request shows the loading bar. requestType 1 (detail) or 2 (delivery) goes to the
	 * callback so it can tell the two responses apart.
	 */
	private void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.log(getClass(), "connect to web server");
		LoadingHelper.show(this, true);
		GroupShopOrderDetailCallback callback = new GroupShopOrderDetailCallback(
				this, requestType);
		requestHandler = httpUtils.send(HttpRequest.HttpMethod.POST,
				"http://www.merchant-service.example/mobile.htm?method=axis",
				params, callback);
		httpHandlers.add(requestHandler);
	}

	/**
	 * 配送
	 */
	private void sendDeliveryRequest(String expressName, String expressCode) {
		// With the "no express" option chosen, both strings arrive empty and are sent as they are.
		sendRequest(
				dataHelper.updateExpress(this.orderId,
						MerchantUtils.getMerchantId(),
						MerchantUtils.getUserId(), expressName, expressCode),
				2);
	}

	/**
	 * Builds one label/value row for a product attribute. The label comes from
	 * productAttrTypeName, and the values from attrTypeValueList are drawn as attrValueType says:
	 * TEXT as plain text, LINK as underlined highlighted text tagged with productAttrValue1, IMAGE
	 * as a picture loaded from productAttrValue. Any other type adds the label with no values. A
	 * missing key throws before attrContainer.addView, so the whole row is dropped.
	 */
	private void addAttributeView(JSONObject object) {
		if (object != null) {
			try {
				LayoutInflater lf = LayoutInflater.from(this);
				View attView = lf.inflate(R.layout.item_group_key_value, null);

				TextView titleView = (TextView) attView
						.findViewById(R.id.tv_key_label);

				LinearLayout contentLayout = (LinearLayout) attView
						.findViewById(R.id.ll_content);
				contentLayout.setVisibility(View.VISIBLE);

				String titleContent = MerchantUtils.toDisplayString((Object) object
						.getString("productAttrTypeName"));
				titleView.setText(titleContent);

				String valueType = object.getString("attrValueType");

				JSONArray values = object.getJSONArray("attrTypeValueList");

				int size = values.length();
				JSONObject item;

				String value, linkValue;
				TextView valueView;
				ImageView imageView;

				/**
				 * 设置属性值视图之间的间距
				 */
				LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				// One 5dp top margin object is shared by every value view in this row.
				llParams.setMargins(0, MerchantUtils.dpToPx(this, 5.0F), 0, 0);
				for (int i = 0; i < size; i++) {
					item = values.getJSONObject(i);
					value = item.getString("productAttrValue");
					// Read for every item, whatever the type, so a value entry without
					// productAttrValue1 aborts even a TEXT row.
					linkValue = item.getString("productAttrValue1");
					if ("TEXT".equals(valueType) || "LINK".equals(valueType)) {
						valueView = new TextView(this);
						valueView.setText(value);
						valueView.setTextColor(getResources().getColor(
								R.color.primary_text_color));
						if ("LINK".equals(valueType)) {
							// The tag carries the link value for AttrLinkClickListener to read
							// from the clicked view.
							valueView.setTag(linkValue);
							valueView.getPaint().setFlags(
									Paint.UNDERLINE_TEXT_FLAG);
							valueView.setTextColor(getResources().getColor(
									R.color.hl_text_color));
							valueView
									.setOnClickListener(new AttrLinkClickListener(
											this));
						}
						contentLayout.addView(valueView, llParams);
					} else if ("IMAGE".equals(valueType)) {
						imageView = new ImageView(this);
						imageView.setScaleType(ImageView.ScaleType.FIT_XY);
						bitmapUtils.display(imageView, value);
						contentLayout.addView(imageView, llParams);
					}
				}
				// Reached only when every value parsed, so a half-built row is never shown.
				attrContainer.addView(attView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void bindOrderInfo(String response) {

		String userName = MerchantUtils.getJsonField(response, "userName");
		String phone = MerchantUtils.getJsonField(response, "contactPhone");
		String address = MerchantUtils.getJsonField(response, "sendAddr");
		String buyTime = MerchantUtils.getJsonField(response, "timeBuying");
		String status = MerchantUtils.getJsonField(response, "stateVal");
		String statusCode = MerchantUtils.getJsonField(response, "state");
		String deliveryFlag = MerchantUtils.getJsonField(response, "deliveryFlag");
		String expressName = MerchantUtils.getJsonField(response, "expressName");
		String expressCode = MerchantUtils.getJsonField(response, "expressCode");

		String orderId = MerchantUtils.getJsonField(response,"groupPurchaseOrderId");
		// singlePrice must be numeric text; the parse happens before any view is filled, so a bad
		// value leaves the whole order section empty.
		double singlePrice = Double.parseDouble(MerchantUtils.getJsonField(
				response, "singlePrice"));

		// 计算单价
		singlePrice = MerchantUtils.divide(singlePrice, 100.0);
		String receiptFlag = MerchantUtils.getJsonField(response, "receiptFlag");
		String remark = MerchantUtils.getJsonField(response, "remark");// 订单备注

		userNameView.setText(userName);
		phoneView.setText(phone);
		orderIdView.setText(orderId);
		// The literal text "null" is shown as blank, as for the address below.
		remarkView.setText("null".equals(remark) ? "" : remark);

		// Joined with Double's default text form, so a price such as 12.5 shows one decimal digit,
		// not two.
		priceView.setText("\uffe5" + singlePrice);
		if (address == null || "null".equals(address)) {
			address = "";
		}
		addressView.setText(address);
		timeView.setText(buyTime);
		statusView.setText(status);

		// The receipt block appears only for "Y"; otherwise it keeps its layout visibility.
		if ("Y".equals(receiptFlag)) {
			String receiptTitle = MerchantUtils
					.getJsonField(response, "receiptTitle");
			receiptLayout.setVisibility(View.VISIBLE);
			receiptTitleView.setText(receiptTitle);
		}

		// Express details appear only when a real company name exists; the code is shown as
		// received, even if empty.
		if (expressName != null && !"null".equals(expressName)
				&& !"".equals(expressName)) {
			expressNameView.setText(expressName);
			expressCodeView.setText(expressCode);
			expressLayout.setVisibility(View.VISIBLE);
		}

		// 表示未配送过，根据订单状态来判断显示还是隐藏当前的配送按钮
		if ("DPS".equals(statusCode) && "Y".equals(deliveryFlag)) {
			deliveryButton.setText("配   送");
		} else {
			deliveryButton.setVisibility(View.GONE);
		}

	}

	private void bindProductInfo(String response) {
		String productName = MerchantUtils.getJsonField(response, "productName");
		productNameView.setText(productName);

		// productAttrList arrives as JSON array text and is parsed in bindProductAttrs.
		String attrs = MerchantUtils.getJsonField(response, "productAttrList");
		bindProductAttrs(attrs);
	}

	private void bindProductAttrs(String attrs) {
		if (!"".equals(attrs) && attrs != null) {
			try {
				JSONArray attrsArray = new JSONArray(attrs);
				int len = attrsArray.length();

				JSONObject item;
				for (int i = 0; i < len; i++) {
					item = attrsArray.getJSONObject(i);
					// Attributes whose type id is SPTP get no row.
					if (!"SPTP"
							.equals(item.getString("productAttrTypeId"))) {
						addAttributeView(item);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void showDeliveryPopup() {
		// The popup's input fields are looked up only here, so the radio-button clicks and the
		// scan result depend on the popup having been opened once.
		if (deliveryPopup == null) {
			View deliveryView = LayoutInflater.from(this).inflate(
					R.layout.group_shop_delivery, null);
			expressNameInput = (EditText) deliveryView
					.findViewById(R.id.et_express_name_input);
			expressCodeInput = (EditText) deliveryView
					.findViewById(R.id.et_express_code_input);
			inputLayout = (RelativeLayout) deliveryView
					.findViewById(R.id.rl_express_name_input);

			radioCustom = (RadioButton) deliveryView
					.findViewById(R.id.rb_express_custom);
			radioNone = (RadioButton) deliveryView
					.findViewById(R.id.rb_express_none);

			ImageView codeImage = (ImageView) deliveryView
					.findViewById(R.id.iv_express_code);
			Button deliveryBtn = (Button) deliveryView
					.findViewById(R.id.btn_ensure);
			Button cancelBtn = (Button) deliveryView
					.findViewById(R.id.btn_cancel);
			radioCustom.setOnClickListener(this);
			radioNone.setOnClickListener(this);

			deliveryBtn.setOnClickListener(this);
			cancelBtn.setOnClickListener(this);
			codeImage.setOnClickListener(this);

			deliveryPopup = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			deliveryPopup.setContentView(deliveryView);
			deliveryPopup.setOutsideTouchable(false);
			// Focusable so the EditTexts inside the popup can take keyboard input.
			deliveryPopup.setFocusable(true);
			deliveryPopup.setBackgroundDrawable(new BitmapDrawable());
		}
		// Centred over the whole window; showing an already built popup again reuses the same
		// views.
		deliveryPopup.showAtLocation(getWindow().getDecorView(),
				Gravity.CENTER, 0, 0);
	}

	private void loadOrderDetail() {
		sendRequest(dataHelper.queryGroupPurchaseOrder(MerchantUtils.getUserId(),
				this.orderId), 1);
	}

	public void handleDetailResponse(String response) {
		// Made visible for every response, including failures, so an empty detail page can appear
		// beside the error message.
		this.scrollView.setVisibility(View.VISIBLE);

		String responseInfo = MerchantUtils.getJsonField(response, "returnMsg");

		// Only object-shaped text counts as success; an array, plain text or null returnMsg shows
		// the retry message instead.
		if (responseInfo != null && responseInfo.startsWith("{") && responseInfo.endsWith("}")) {

			// 查询订单信息
			String groupOrderInfo = MerchantUtils.getJsonField(responseInfo,"groupOrderInfo");
			// Each section is optional; a missing one leaves its views as laid out.
			if (groupOrderInfo != null) {
				bindOrderInfo(groupOrderInfo);
			}

			// 查询商品信息
			String productInfo = MerchantUtils.getJsonField(responseInfo, "productInfo");
			if (productInfo != null) {
				bindProductInfo(productInfo);
			}
		} else {
			MerchantUtils.showMessage(this, "获取订单详情失败,请重试!");
		}
	}

	protected void initViews() {
		this.bitmapUtils = new BitmapUtils(this);
		this.bitmapUtils.configDefaultLoadFailedImage(R.drawable.phua);
		this.bitmapUtils.configDefaultLoadingImage(R.drawable.donghua);

		titleView = (TextView) findViewById(R.id.tab_title);
		titleView.setText("团购订单详情");

		userNameView = (TextView) findViewById(R.id.tv_user_name);
		phoneView = (TextView) findViewById(R.id.tv_tel);
		addressView = (TextView) findViewById(R.id.tv_address);
		timeView = (TextView) findViewById(R.id.tv_buy_time);
		priceView = (TextView) findViewById(R.id.tv_price);
		statusView = (TextView) findViewById(R.id.tv_order_status);
		productNameView = (TextView) findViewById(R.id.tv_product_name);
		deliveryButton = (Button) findViewById(R.id.btn_delivery);
		attrContainer = (LinearLayout) findViewById(R.id.ll_attribute_content);

		scrollView = (ScrollView) findViewById(R.id.sv_order);

		expressNameView = (TextView) findViewById(R.id.tv_express_name);
		expressCodeView = (TextView) findViewById(R.id.tv_express_code);
		expressLayout = (LinearLayout) findViewById(R.id.ll_express_info);

		orderIdView = (TextView) findViewById(R.id.tv_order_id);

		receiptLayout = (LinearLayout) findViewById(R.id.ll_receipt);
		receiptTitleView = (TextView) findViewById(R.id.tv_receipt_title);

		remarkView = (TextView) findViewById(R.id.tv_group_order_remark);

		deliveryButton.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 100 is the request code used when the scan icon starts CaptureActivity; the barcode
		// replaces any typed tracking number.
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null){
			String barCode = data.getStringExtra("result");
			this.expressCodeInput.setText(barCode);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delivery:
			showDeliveryPopup();
			break;
		case R.id.rb_express_none:
			// Hiding the name input on "none" has no effect on sending; the confirm handler checks
			// radioCustom instead.
			this.expressNameInput.setVisibility(View.GONE);
			this.inputLayout.setVisibility(View.GONE);
			break;
		case R.id.rb_express_custom:
			this.expressNameInput.setVisibility(View.VISIBLE);
			this.inputLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_express_code:
			Intent intent = new Intent(GroupShopOrderDetailActivity.this,
					CaptureActivity.class);
			intent.putExtra("isNeedBack", true);
			intent.putExtra("text", "将快递单的条形码放入框内扫描");
			startActivityForResult(intent, 100);
			break;
		case R.id.btn_ensure:
			String expressName = "";
			String expressCode = "";
			// Only the custom option reads and checks the fields: name first, then code. Each
			// break leaves the switch without sending and with the popup still open.
			if (radioCustom != null && radioCustom.isChecked()) {
				expressName = expressNameInput.getText().toString();
				expressCode = expressCodeInput.getText().toString();
				if ("".equals(expressName)) {
					MerchantUtils.showMessage(this, "请输入快递名称!");
					break;
				} else if ("".equals(expressCode)) {
					MerchantUtils.showMessage(this, "请输入快递单号!");
					break;
				}
			}
			// The popup is not dismissed here; it closes only through the cancel button.
			sendDeliveryRequest(expressName, expressCode);
			break;
		case R.id.btn_cancel:
			if (deliveryPopup != null) {
				deliveryPopup.dismiss();
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_shop_order_detail);
		// Must be read before loadOrderDetail, which sends it as the order key.
		this.orderId = getIntent().getStringExtra("groupPurchaseOrderId");
		initViews();
		loadOrderDetail();
	}
}
