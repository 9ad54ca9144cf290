/*
 * Shows one catering order fetched by id from the server, and lets the merchant confirm it, apply
 * to cancel it, or accept or reject a customer's cancellation. onCreate runs initViews, which
 * reads the launch extras, wires the views and calls loadOrderDetail. Every request goes through
 * sendRequest, which pairs an OrderDetailsCallback with an operation code so one callback type can
 * route each kind of response. The parse methods take the raw response string, update the shared
 * orderInfo, and report it to the caller through saveOrderResult. The state code in orderInfo
 * decides both which controls bindData shows and what onPopupConfirm sends.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.DishSelectAdapter;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.PayDetailInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 饮食消费订单管理，订单详情页面
 */
public class OrderDetailsActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to true by positive_btn and false by negative_btn before showActionPopup runs; it
	 * chooses which popup is shown and which one cancel_btn dismisses, and for state SC with
	 * operator U it chooses between accepting and rejecting the cancellation.
	 */
	private boolean confirmMode = false; // 判断，true，点击扫码确认，false，取消拒绝操作
	/**
	 * Read from the "scanOrder" extra, defaulting to false; when true, initViews shows the success
	 * dialog before the order is requested.
	 */
	private boolean scanOrder = false; // 判断是否是扫码触发的页面跳转，主要用于在触发后弹出交易成功提示框
	private TextView titleView, statusView, orderIdView, customerInfoView, useTimeView, seatView, phoneView, merchantNameView, 
			createTimeView, extraView, requireView, applyReasonView, refuseReasonView, 
			refuseInfoView, sendCardView, receiptTitleView, totalFeeView, paidView, discountReasonView, discountRemarkView, feeDetailView, popupMessageView;
	/**
	 * Points at the edit field of whichever popup was built most recently, and is reset to the
	 * reason popup's field each time that popup is shown; onPopupConfirm reads it.
	 */
	private EditText reasonEdit; // 输入申请撤单、拒绝撤单和拒绝申请撤单的弹框中，填写原因的输入框
	private Button primaryButton, secondaryButton, confirmButton, cancelButton;
	private ImageView statusImage, iconImage;
	private LinearLayout topLayout, applyLayout, refuseLayout, receiptLayout, updateLayout, feeLayout; // 底部修改按钮的布局
	private ListView dishListView; // 订单内的商品列表
	private Dialog loadingDialog, successDialog;
	private RelativeLayout contentLayout, infoLayout;
	private PopupWindow reasonPopup, confirmPopup; // 输入撤单，拒绝撤单的原因的弹窗
	/**
	 * Handler of the latest request only; every handler is also kept in requestHandlers.
	 */
	private HttpHandler<String> requestHandler;
	private OrderInfo orderInfo;
	private List<DishInfo> dishes = new ArrayList<DishInfo>();
	private DishSelectAdapter dishAdapter;
	/**
	 * Filled by bindData with the order total in yuan, service fee included.
	 */
	private String orderId, priceText = "";
	/**
	 * Service fee in yuan, rounded to two decimals; it stays 0 when its computation throws.
	 */
	private double serviceFee; // 服务费金额
	/**
	 * Set by handleStateResult when the server refuses a state change.
	 */
	String errorMessage = "";
	/**
	 * Launch intent, reused as the result intent, so the caller gets the original extras plus the
	 * latest "OrderInfo".
	 */
	private Intent intent;
	/**
	 * Each code travels to OrderDetailsCallback as the operation code of its request;
	 * editRequestCode is 1, the same literal used with startActivityForResult and
	 * onActivityResult.
	 */
	private final int editRequestCode = 1, completeRequestCode = 2, applyCancelRequestCode = 3, scanCancelRequestCode = 4, rejectCancelRequestCode = 5, reloadRequestCode = 6;
	/**
	 * Every sent request is added here so onDestroy can cancel them all.
	 */
	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();

	/**
	 * 执行完操作后返回页面
	 */
	private void saveOrderResult(OrderInfo orderInfo) {
		// A null order leaves the earlier result untouched; each later call replaces the extra, so
		// the caller receives the last order saved.
		if (orderInfo != null) {
			intent.putExtra("OrderInfo", orderInfo);
			setResult(RESULT_OK, intent);
		}
	}
	
	/**
	 * 发送网络请求
	 */
	private void sendRequest(RequestParams params, final int operationCode) {
		MerchantUtils.logDebug(getClass(), "connect to web server");
		LoadingHelper.showLoading(OrderDetailsActivity.this, true);
		OrderDetailsCallback callback = new OrderDetailsCallback(OrderDetailsActivity.this, operationCode);
		requestHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant-orders.example/mobile.htm?method=axis", params, callback);
		requestHandlers.add(requestHandler);
	}
	
	/**
	 * 拒绝撤单
	 */
	private void rejectCancelOrder(String reason) {
		// With no order loaded or no user id, nothing is sent and no loading indicator appears.
		if (orderInfo != null && MerchantUtils.getUserId() != null) {
			// Straight double quotes in the reason are swapped for a full-width closing quote
			// before the text is sent.
			RequestParams params = dataHelper.updateOrderRemark(orderInfo.getOrderId(), reason.replace("\"", "”"), "M", MerchantUtils.getUserId());
			sendRequest(params, rejectCancelRequestCode);
		}
	}
	
	/**
	 * 申请撤单
	 */
	private void applyCancelOrder(String reason) {
		if (orderInfo != null && MerchantUtils.getUserId() != null) {
			// Same quote replacement as the reject path; only the data helper call and the
			// operation code differ.
			RequestParams params = dataHelper.submitOrderRemark(orderInfo.getOrderId(), reason.replace("\"", "”"), "M", MerchantUtils.getUserId());
			sendRequest(params, applyCancelRequestCode);
		}
	}
	
	/**
	 * 解析接口返回的操作是否成功
	 */
	final boolean parseBooleanResult(String response) {
		boolean flag = false;
		try {
			JSONObject jsonObj = new JSONObject(response);
			flag = Boolean.valueOf(MerchantUtils.getJsonString(jsonObj, "returnMsg"));
		} catch (Exception e) {
			MerchantUtils.showToastText(OrderDetailsActivity.this, getString(R.string.json_error));
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 解析操作后返回的订单状态，成功则更新订单状态
	 */
	final boolean handleStateResult(String response) {
		boolean flag = false;
		String returnMsg = MerchantUtils.getJsonValue(response, "returnMsg");
		JSONObject dataObj = null;
		try {
			dataObj = new JSONObject(returnMsg);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// When returnMsg is not a JSON object, its plain text is quoted inside an error message
		// telling the user to reopen the page.
		if (dataObj != null) {
			String apply = MerchantUtils.getJsonString(dataObj, "flag");
			String state = MerchantUtils.getJsonString(dataObj, "state");
			String stateName = MerchantUtils.getJsonString(dataObj, "stateVal");
			if (Boolean.valueOf(apply) && (!"".equals(state)) && (!"".equals(stateName))) {
				orderInfo.setState(state);
				orderInfo.setOrderState(stateName);
				saveOrderResult(orderInfo);
				flag = true;
			} else {
				// A well-formed but refused reply keeps the raw returnMsg text as the error.
				errorMessage = returnMsg;
			}
		} else {
			errorMessage = "\n此订单状态为“" + returnMsg + "”，不能进行当前操作\n请重新进入此页面进行相关操作";
		}
		return flag;
	}
	
	/**
	 * 解析订单详情
	 */
	final void parseOrderDetail(String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String jsonData = MerchantUtils.getJsonString(jsonObj, "returnMsg");
			orderInfo = MerchantUtils.parseJson(jsonData, OrderInfo.class);
			if (orderInfo != null) {
				contentLayout.setVisibility(View.VISIBLE);
				bindData();
				saveOrderResult(orderInfo);
			} else {
				MerchantUtils.showToastText(OrderDetailsActivity.this, getString(R.string.no_data));
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(OrderDetailsActivity.this, getString(R.string.json_error));
			e.printStackTrace();
		}
	}
	
	/**
	 * 显示交易成功的提示框
	 */
	private void showSuccessDialog() {
		// Built on first use and reused for every later call.
		if (successDialog == null) {
			successDialog = MerchantUtils.createNeutralDialog(OrderDetailsActivity.this, "亲，交易成功哦！", null, null, getString(R.string.sure));
		}
		successDialog.show();
	}
	
	/**
	 * 加载订单详情
	 */
	private void loadOrderDetail() {
		// Without an "orderId" extra no request is made, so the content layout is never revealed.
		if (orderId != null) {
			sendRequest(dataHelper.queryOrderById(orderId), reloadRequestCode);
		}
	}
	
	/**
	 * 弹出确认操作的弹框，或填写原因的弹框
	 */
	private void showActionPopup() {
		// The confirm popup is built once, with its edit field disabled, greyed and holding a
		// fixed tip, so it takes no input; no confirm-mode action reads the reason.
		if (confirmMode) {
			if (confirmPopup == null) {
				View confirmView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.order_confirm_pop, null);
				popupMessageView = (TextView)confirmView.findViewById(R.id.popup_message);
				reasonEdit = (EditText)confirmView.findViewById(R.id.edt_reason);
				reasonEdit.setEnabled(false);
				reasonEdit.setBackgroundColor(getResources().getColor(R.color.grayed_out));
				reasonEdit.setText(getString(R.string.edit_order_tip));
				confirmButton = (Button)confirmView.findViewById(R.id.confirm_btn);
				cancelButton = (Button)confirmView.findViewById(R.id.cancel_btn);
				confirmButton.setOnClickListener(OrderDetailsActivity.this);
				cancelButton.setOnClickListener(OrderDetailsActivity.this);
				popupMessageView.setText("确定执行此操作吗？");
				confirmPopup = new PopupWindow(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				confirmPopup.setContentView(confirmView);
				confirmPopup.setOutsideTouchable(false);
				confirmPopup.setFocusable(true);
				confirmPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			confirmPopup.showAtLocation(OrderDetailsActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else {
			// The reason popup is built once and then reused; it needs orderInfo to be loaded,
			// which holds because the buttons that open it appear only after bindData.
			if (reasonPopup == null) {
				View reasonView = LayoutInflater.from(OrderDetailsActivity.this).inflate(R.layout.order_confirm_pop, null);
				popupMessageView = (TextView)reasonView.findViewById(R.id.popup_message);
				reasonEdit = (EditText)reasonView.findViewById(R.id.edt_reason);
				reasonEdit.setEnabled(true);
				confirmButton = (Button)reasonView.findViewById(R.id.confirm_btn);
				cancelButton = (Button)reasonView.findViewById(R.id.cancel_btn);
				confirmButton.setOnClickListener(OrderDetailsActivity.this);
				cancelButton.setOnClickListener(OrderDetailsActivity.this);
				// The prompt and hint come from the order state when the popup is first built; a
				// reused popup keeps that text.
				if ("MDP".equals(orderInfo.getState()) || "MD".equals(orderInfo.getState())) {
					popupMessageView.setText(getString(R.string.apply_cancel_tip));
					reasonEdit.setHint(getString(R.string.apply_cancel_order_tip));
				} else if ("SC".equals(orderInfo.getState()) && "U".equals(orderInfo.getOperatorType())) {
					popupMessageView.setText(getString(R.string.reject_cancel_tip));
					reasonEdit.setHint(getString(R.string.input_reject_reason));
				}
				reasonPopup = new PopupWindow(android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.MATCH_PARENT);
				reasonPopup.setContentView(reasonView);
				reasonPopup.setOutsideTouchable(false);
				reasonPopup.setFocusable(true);
				reasonPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			// Building the confirm popup may have pointed reasonEdit at its own field, so it is
			// pointed back here before onPopupConfirm can read it.
			reasonEdit = (EditText)reasonPopup.getContentView().findViewById(R.id.edt_reason);
			reasonPopup.showAtLocation(OrderDetailsActivity.this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 弹框中点击确定后，根据订单状态执行相应操作
	 */
	private void onPopupConfirm() {
		// Trimming makes a blank entry such as "   " empty, so it gets the missing-reason toast
		// instead of a request.
		String reason = reasonEdit.getText().toString().trim();
		if ("SC".equals(orderInfo.getState()) && "U".equals(orderInfo.getOperatorType())) {
			if (confirmMode) {
				scanOrderOperation();
			} else {
				if (reason != null && !"".equals(reason)) {
					rejectCancelOrder(reason);
				} else {
					MerchantUtils.showToastText(OrderDetailsActivity.this, "请输入拒绝撤单的原因!");
				}
			}
		} else if ("MDP".equals(orderInfo.getState()) || "MD".equals(orderInfo.getState())) {
			if (reason != null && !"".equals(reason)) {
				applyCancelOrder(reason);
			} else {
				MerchantUtils.showToastText(OrderDetailsActivity.this, "请输入申请撤单的原因!");
			}
		} else if ("WP".equals(orderInfo.getState()) || "P".equals(orderInfo.getState())) {
			confirmOrder();
		}
	}
	
	/**
	 * 确认订单
	 */
	private void confirmOrder() {
		// Any exception while building or sending the request is only printed; no message reaches
		// the user.
		try {
			sendRequest(dataHelper.queryOrder(orderInfo.getOrderId()), completeRequestCode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 确认撤单
	 */
	private void scanOrderOperation() {
		// Same guard as the other remark actions: without an order or a user id nothing is sent.
		if (orderInfo != null && MerchantUtils.getUserId() != null) {
			RequestParams params = dataHelper.updateOrderType(orderInfo.getOrderId(), "M", MerchantUtils.getUserId());
			sendRequest(params, scanCancelRequestCode);
		}
	}
	
	/**
	 * The adapter is attached before loadOrderDetail runs, because bindData later refills the
	 * shared dishes list in place and notifies the adapter.
	 */
	public void initViews() {
		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		scanOrder = intent.getBooleanExtra("scanOrder", false);
		titleView = (TextView)findViewById(R.id.txt_title); // 顶部的订单类型标题
		dishListView = (ListView)findViewById(R.id.lst_order_dishes); // 商品列表
		primaryButton = (Button)findViewById(R.id.positive_btn); // 确定按钮
		secondaryButton = (Button)findViewById(R.id.negative_btn); // 否定按钮
		orderIdView = (TextView)findViewById(R.id.txt_order_id); // 订单号
		customerInfoView = (TextView)findViewById(R.id.txt_customer_info); // 下单用户信息
		phoneView = (TextView)findViewById(R.id.txt_contact_phone); // 下单用户联系电话
		statusImage = (ImageView)findViewById(R.id.img_top_icon); // 顶部icon图标
		topLayout = (LinearLayout)findViewById(R.id.layout_order_top);
		topLayout.setVisibility(View.VISIBLE);
		useTimeView = (TextView)findViewById(R.id.txt_use_time);
		createTimeView = (TextView)findViewById(R.id.txt_create_time);
		seatView = (TextView)findViewById(R.id.txt_seat_no);
		extraView = (TextView)findViewById(R.id.txt_extra_message);
		extraView.setVisibility(View.GONE);
		merchantNameView = (TextView)findViewById(R.id.txt_merchant_name);
		totalFeeView = (TextView)findViewById(R.id.txt_pay_amount);
		infoLayout = (RelativeLayout)findViewById(R.id.layout_require_column_group);
		infoLayout.setVisibility(View.VISIBLE);
		requireView = (TextView)findViewById(R.id.txt_add_require);
		applyLayout = (LinearLayout)findViewById(R.id.layout_apply_cancel_reason);
		applyReasonView = (TextView)findViewById(R.id.txt_apply_reason);
		refuseLayout = (LinearLayout)findViewById(R.id.layout_refuse_cancel_reason);
		refuseReasonView = (TextView)findViewById(R.id.txt_refuse_reason);
		refuseInfoView = (TextView)findViewById(R.id.txt_refuse_remark);
		sendCardView = (TextView)findViewById(R.id.txt_send_card);
		sendCardView.setVisibility(View.VISIBLE);
		sendCardView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线设置
		receiptLayout = (LinearLayout)findViewById(R.id.layout_order_receipt);
		receiptTitleView = (TextView)findViewById(R.id.txt_receipt_title);
		updateLayout = (LinearLayout)findViewById(R.id.layout_update_order); // 订单修改按钮
		iconImage = (ImageView)findViewById(R.id.img_update_icon);
		feeLayout = (LinearLayout)findViewById(R.id.layout_order_detail_pay_fee);
		paidView = (TextView)findViewById(R.id.order_pay_amount);
		discountReasonView = (TextView)findViewById(R.id.order_discount);
		discountRemarkView = (TextView)findViewById(R.id.order_discount_reason);
		feeDetailView = (TextView)findViewById(R.id.order_discount_detail);
		contentLayout = (RelativeLayout)findViewById(R.id.layout_order_details);
		primaryButton.setOnClickListener(OrderDetailsActivity.this);
		secondaryButton.setOnClickListener(OrderDetailsActivity.this);
		updateLayout.setOnClickListener(OrderDetailsActivity.this);
		sendCardView.setOnClickListener(OrderDetailsActivity.this);
		
		// The adapter holds the same dishes list that bindData clears and refills, so that list
		// must stay the same object.
		dishAdapter = new DishSelectAdapter(OrderDetailsActivity.this, dishes, loadingDialog, false);
		dishListView.setAdapter(dishAdapter);
		
		titleView.setText(getString(R.string.order_catering));
		
		// Shown before the request goes out, so it appears at once over the loading state.
		if (scanOrder) {
			showSuccessDialog();
		}
		loadOrderDetail();
	}
	
	@Override
	public void bindData() {
		if (orderInfo == null || "".equals(orderInfo)) {
			return;
		}
		
		// 设置上方的内容区域
		primaryButton.setVisibility(View.GONE);
		secondaryButton.setVisibility(View.GONE);
		String state = orderInfo.getState();
		if ("WP".equals(state) || "P".equals(state)) {
			primaryButton.setVisibility(View.VISIBLE);
		}
		
		if ("MC".equals(state)) {
			applyLayout.setVisibility(View.VISIBLE);
			applyReasonView.setText(orderInfo.getApplyReason());
		}
		
		// State UC shows the apply-reason section only when a reason is present, while MC and SC
		// show it even when the reason is empty.
		if ("UC".equals(state) && orderInfo.getApplyReason() != null && (!"".equals(orderInfo.getApplyReason()))) {
			applyLayout.setVisibility(View.VISIBLE);
			applyReasonView.setText(orderInfo.getApplyReason());
		}
		
		if ("SC".equals(state)) {
			applyLayout.setVisibility(View.VISIBLE);
			applyReasonView.setText(orderInfo.getApplyReason());
		}

		if ("DC".equals(state)) {
			applyLayout.setVisibility(View.VISIBLE);
			applyReasonView.setText(orderInfo.getApplyReason());
			refuseLayout.setVisibility(View.VISIBLE);
			refuseReasonView.setText(orderInfo.getRefuseReason());
			refuseInfoView.setVisibility(View.VISIBLE);
			refuseInfoView.setText(orderInfo.getRefuseInfo());
		}
		
		// This text is overwritten later when the SC-with-U block also matches.
		if ("MDP".equals(state) || "MD".equals(state)) {
			secondaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setText(getString(R.string.apply_cancel));
		}
		
		if ("SC".equals(state) && "U".equals(orderInfo.getOperatorType())) {
			statusImage.setVisibility(View.VISIBLE);
			primaryButton.setVisibility(View.VISIBLE);
			secondaryButton.setVisibility(View.VISIBLE);
			primaryButton.setText(getString(R.string.confirm_cancel));
			secondaryButton.setText(getString(R.string.reject_cancel));
		}
		
		// 根据订单状态，设置订单运行流程的开启、禁用状态
		if ("WP".equals(state) || "MD".equals(state) || "P".equals(state) || "MDP".equals(state)) {
			statusImage.setVisibility(View.VISIBLE);
			updateLayout.setVisibility(View.VISIBLE);
			iconImage.setBackgroundResource(R.drawable.selector_order_detail_button);
		}
		
		// Colour of the state name in the order-id line: P is #CC4F60, WP and MDP are blue, N, MD
		// and S are plain inside a black span, DC and SC are black, and any other state gets plain
		// text with no HTML. For example, state P with id 123 renders as label+"123[" + state name
		// in #CC4F60 + "]".
		if ("N".equals(state) || "WP".equals(state) || "P".equals(state) || "MD".equals(state) || "MDP".equals(state) || "S".equals(state)) {
			if ("P".equals(state)) {
				orderIdView.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_id_colon) + orderInfo.getOrderId() 
						+ "</font>[<font color = #CC4F60>" + orderInfo.getOrderState() + "</font>]"));
			} else if ("WP".equals(orderInfo.getState()) || "MDP".equals(orderInfo.getState())) {
				orderIdView.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_id_colon) + orderInfo.getOrderId() 
						+ "</font>[<font color = blue>" + orderInfo.getOrderState() + "</font>]"));
			} else {
				orderIdView.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_id_colon) + orderInfo.getOrderId() 
						+ "</font>[" + orderInfo.getOrderState() + "]"));
			}
		} else {
			if ("DC".equals(orderInfo.getState()) || "SC".equals(orderInfo.getState())) {
				orderIdView.setText(Html.fromHtml(getString(R.string.order_id_colon) + orderInfo.getOrderId() 
						+ "[<font color = #000000>" + orderInfo.getOrderState() + "</font>]"));
			} else {
				orderIdView.setText(getString(R.string.order_id_colon) + orderInfo.getOrderId() + "[" + orderInfo.getOrderState() + "]");
			}
		}
		
		// The buffer exists only when a name is present, so the sex suffix and the customer line
		// further down both need a name.
		String customerInfo = null;
		StringBuffer customerInfoBuffer = null;
		if (orderInfo.getCustomerName() != null && !"".equals(orderInfo.getCustomerName())) {
			customerInfo = orderInfo.getCustomerName();
			customerInfoBuffer = new StringBuffer(customerInfo);
		}
		
		if (orderInfo.getCustomerSex() != null && !"".equals(orderInfo.getCustomerSex()) && customerInfo != null) {
			// Sex "1" appends the male text; any other non-empty value appends the female text.
			if ("1".equals(orderInfo.getCustomerSex())) {
				customerInfoBuffer.append(getString(R.string.male));
			} else {
				customerInfoBuffer.append(getString(R.string.female));
			}
		}
		
		// Amounts arrive in cents, and the service rate is a percentage. For example, a total of
		// 12000 and a rate of 10 give 120.0 yuan, a fee of 120.0 × 0.1 = 12.0, and a priceText of
		// 132.0.
		if (orderInfo.getTotalFee() != null) {
			try {
				// intValue drops any fractional cents before the amount is divided.
				priceText = "" + MerchantUtils.divideToTwoDecimals(Double.valueOf(orderInfo.getTotalFee().intValue()), 100);
				serviceFee = MerchantUtils.roundTwoDecimals(MerchantUtils.multiply2(Double.parseDouble(priceText), 
						MerchantUtils.divideToTwoDecimals(orderInfo.getServiceRate().doubleValue(), 100)));
				priceText = "" + MerchantUtils.add2(Double.parseDouble(priceText), serviceFee);
			} catch (Exception e) {
				// priceText already holds the total in yuan; only the fee is dropped.
				serviceFee = 0;
				e.printStackTrace();
			}
		} else {
			priceText = "价格出错（null）";
		}
		// The fee is printed even when it is 0, for example after the fee computation threw.
		totalFeeView.setText(Html.fromHtml(getString(R.string.order_pay_amount) + "<font color = #CC4F60>" + priceText + "</font>元(含服务费：" + serviceFee + "元)"));
		// The payment breakdown appears only when payFlag is "Y" and a fee list exists; otherwise
		// the whole fee layout is hidden.
		if (("Y").equals(orderInfo.getPayFlag()) && orderInfo.getOrderFeeList() != null) {
			StringBuffer buffer = new StringBuffer();
			// Sums the COUPON items in cents while writing one "name: amount yuan" line per item;
			// an item that throws adds its index and an error note, with no line break.
			Integer promotionPrice = 0;
			for (int i = 0; i < orderInfo.getOrderFeeList().size(); i++) {
				try {
					if ("COUPON".equals(orderInfo.getOrderFeeList().get(i).getItemType())) {
						promotionPrice += orderInfo.getOrderFeeList().get(i).getAmount().intValue();
					}
					buffer.append(orderInfo.getOrderFeeList().get(i).getItemName() + "："
							+ MerchantUtils.divideToTwoDecimals(Double.valueOf(orderInfo.getOrderFeeList().get(i).getAmount().intValue()), 100) + "元\n");
				} catch (Exception e) {
					buffer.append(i + "" + "该项出错");
					e.printStackTrace();
				}
			}
			feeDetailView.setText(buffer.toString());
			
			// Discount is the total including the fee minus the amount actually charged; the
			// coupon sum explains part of it and any positive rest is shown as the member-card
			// deduction. For example, a total of 132.0 and a charge of 100.0 give 32.0 off;
			// coupons of 2000 cents are 20.0, leaving 12.0 for the card.
			try {
				double totolPrice = 0;
				double subtract = 0;
				double singleCodePrice = MerchantUtils.divideToTwoDecimals(Double.valueOf(orderInfo.getTotalFee().intValue()), 100);
				totolPrice = MerchantUtils.add2(singleCodePrice, serviceFee);
				double payPrice = MerchantUtils.divideToTwoDecimals(Double.valueOf(orderInfo.getGetCharge().intValue()), 100);
				double subPrice = MerchantUtils.subtract2(totolPrice, payPrice);
				double couponPrice = MerchantUtils.divideToTwoDecimals(Double.valueOf(promotionPrice.intValue()), 100);
				if (MerchantUtils.subtract2(subPrice, couponPrice) > 0) {
					subtract = MerchantUtils.subtract2(subPrice, couponPrice);
				}
				// When the charge equals or exceeds the total there is no discount, and the line
				// is hidden.
				if (subPrice > 0) {
					String s = "折扣金额：<font color = #CC4F60>" + subPrice + "</font>元(";
					if (couponPrice > 0) {
						s = s + "消费券<font color = #CC4F60>" + couponPrice + "</font>元 ";
					}
					if (subtract > 0) {
						s = s + "会员卡抵扣<font color = #CC4F60>" + subtract + "</font>元";
					}
					s = s + ")";
					discountReasonView.setText(Html.fromHtml(s));
					discountReasonView.setVisibility(View.VISIBLE);
				} else {
					discountReasonView.setVisibility(View.GONE);
				}
				// A negative charged amount is shown as 0.
				payPrice = payPrice > 0 ? payPrice : 0;
				paidView.setText(Html.fromHtml("实收金额：<font color = #CC4F60>" + payPrice + "</font>元"));
			} catch (Exception e) {
				paidView.setText("该项出错");
				discountReasonView.setText("该项出错");
				e.printStackTrace();
			}
			 
			// Any non-null reason is shown, even an empty one.
			if (orderInfo.getDiscountReason() != null) {
				discountRemarkView.setVisibility(View.VISIBLE);
				discountRemarkView.setText(orderInfo.getDiscountReason());
			} else {
				discountRemarkView.setVisibility(View.GONE);
			}
			feeLayout.setVisibility(View.VISIBLE);
		} else {
			feeLayout.setVisibility(View.GONE);
		}
		
		if (orderInfo.getOrderState() != null && !"".equals(orderInfo.getOrderState()) && customerInfo != null) {
			customerInfoView.setText(getString(R.string.order_customer_info) + orderInfo.getOrderState() + "\n" + customerInfoBuffer.toString());
		}
		
		if (orderInfo.getMerchantName() != null && !"".equals(orderInfo.getMerchantName())) {
			merchantNameView.setText(orderInfo.getMerchantName());
		}
		
		if (orderInfo.getContactPhone() != null && !"".equals(orderInfo.getContactPhone())) {
			phoneView.setText(orderInfo.getContactPhone());
		}
		
		if (orderInfo.getUseTime() != null && !"".equals(orderInfo.getUseTime())) {
			useTimeView.setText(MerchantUtils.formatDate(orderInfo.getUseTime(), "yyyy-MM-dd HH:mm:ss"));
		}
		
		if (orderInfo.getOrderCreateDate() != null && !"".equals(orderInfo.getOrderCreateDate())) {
			createTimeView.setText(MerchantUtils.formatDate(orderInfo.getOrderCreateDate(), "yyyy-MM-dd HH:mm:ss"));
		}
		
		if (orderInfo.getOrderSeatInfo() != null) {
			seatView.setText(orderInfo.getOrderSeatInfo().getSeatName());
		}
		
		if (orderInfo.getAddRequire() != null) {
			requireView.setText(orderInfo.getAddRequire());
		}
		
		// 如果开具发票操作过，则显示
		if (! "Y".equals(orderInfo.getReceiptFlag()) || orderInfo.getReceiptTitle() == null) {
			receiptLayout.setVisibility(View.GONE);
		} else {
			receiptLayout.setVisibility(View.VISIBLE);
			receiptTitleView.setText(orderInfo.getReceiptTitle());
		}
		
		// Clearing and refilling in place keeps the adapter's list reference valid; a null dish
		// list empties the list shown.
		if (orderInfo.getOrderDishesInfo() != null) {
			if (dishes.size() > 0) {
				dishes.clear();
			}
			dishes.addAll(orderInfo.getOrderDishesInfo());
			dishAdapter.notifyDataSetChanged();
		} else {
			dishes.clear();
			dishAdapter.notifyDataSetChanged();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1, the update screen opened from layout_update_order, triggers a
		// reload on RESULT_OK; the reload rebinds the views and refreshes the activity result.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				loadOrderDetail();
				break;
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Both popups inflate the same layout, so these ids serve either one; confirmMode tells
		// which popup is open.
		case R.id.confirm_btn:
			onPopupConfirm();
			break;
			
		case R.id.cancel_btn:
			// The popup for the current mode was built when it was shown, so the one dismissed
			// here exists.
			if (confirmMode) {
				confirmPopup.dismiss();
			} else {
				reasonPopup.dismiss();
			}
			break;
			
		case R.id.layout_update_order:
			// This local intent hides the field of the same name; it sends the current order to
			// the edit screen under request code 1.
			Intent intent = new Intent(OrderDetailsActivity.this, UpdateOrderActivity.class);
			intent.putExtra("flag", "order");
			intent.putExtra("orderInfo", orderInfo);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.positive_btn:
			confirmMode = true;
			showActionPopup();
			break;			

		case R.id.negative_btn:
			confirmMode = false;
			showActionPopup();
			break;			

		case R.id.txt_send_card:
			// The send-card screen receives only the user id of the loaded order.
			Intent sendCardInfo = new Intent(OrderDetailsActivity.this, SendCardActivity.class);
			sendCardInfo.putExtra("userId", orderInfo.getUserId());
			startActivity(sendCardInfo);
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_details_main);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		// Cancels every request still tracked and drops the list, then dismisses any popup so no
		// window stays attached to the finished activity.
		if (orderInfo != null) {
			orderInfo = null;
		}
		if (requestHandlers != null && requestHandlers.size() > 0) {
			for (int i = 0; i < requestHandlers.size(); i++) {
				requestHandlers.get(i).cancel();
			}
			requestHandlers.clear();
			requestHandlers = null;
		}
		if (reasonPopup != null) {
			reasonPopup.dismiss();
		}
		if (confirmPopup != null) {
			confirmPopup.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Runs on every pause, including when the edit or send-card screen opens on top of this
		// page.
		MerchantUtils.newRepastOrder = false;
		super.onPause();
	}
}
