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
 * 外卖类型订单详情页面
 */
public class TakeAwayOrderDetailsActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleText, orderIdText, orderStateText, contactPhoneText, applyReasonText, refuseReasonText, refuseInfoText, sendCardText, sendAddrText, createDateText, merchantNameText, hiddenText, addRequireText, 
										receiptTitleText,dialogMessageText, priceText,actualPaidText,discountText,discountReasonText,payDetailsText;
	private Button primaryButton, secondaryButton, dialogConfirmButton, dialogCancelButton;
	private ImageView statusIcon, actionIcon;
	private EditText dialogInputEdit;
	private RelativeLayout contentLayout;
	private ListView dishListView;
	
	private LinearLayout discountLayout,editOrderLayout, applyLayout, refuseLayout, receiptLayout,payDetailsLayout;
	
	private Intent intent;
	private String orderId;
	private DishSelectAdapter dishAdapter;
	private Dialog loadingDialog, successDialog;
	private HttpHandler<String> httpHandler;
	
	private PopupWindow normalPopup, confirmPopup;
	
	private final int codeEditOrder = 1, codeConfirmOrder = 2, codeApplyCancel = 3, codeCancelOrder = 4, codeRefuseCancel = 5, codeOrderDetail=6;
	
	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
	
	private List<DishInfo> dishes = new ArrayList<DishInfo>();
	private OrderInfo order;
	private String totalFeeText = "", sendCostText = "";
	String message ="";
	private boolean cancelMode = false, scanOrder = false;
	private double serviceFee ;
	
	/**
	 * The result extra is taken from the field this.order, not from the argument, which only
	 * decides whether a result is set at all. This sets RESULT_OK with the current order but does
	 * not finish the screen.
	 */
	private void finishWithOrder (OrderInfo order) {
		if (order != null) {
			intent.putExtra("OrderInfo", this.order);
			this.setResult(RESULT_OK, intent);
		}
	}
	
	/**
	 * Every request shows the loading indicator and is answered through a callback keyed by
	 * requestCode. Each handler is kept in requestHandlers so onDestroy can cancel whatever is
	 * still pending. The list only grows until then.
	 */
	private void sendRequest (RequestParams params, int requestCode) {
		MerchantUtils.logDebug(this.getClass(), "connect to web server");
		LoadingHelper.showLoading(this, true);
		TakeAwayOrderDetailsCallback orderCallBack = new TakeAwayOrderDetailsCallback(this, requestCode);
		httpHandler = httpUtils.send(HttpMethod.POST, "https://www.shop.example/mobile.htm?method=axis", params, orderCallBack);
		requestHandlers.add(httpHandler);
	}
	
	/**
	 * Does nothing when there is no order or no user id. reason must not be null. Straight double
	 * quotes are swapped for ” so the sent reason never contains an ASCII double quote.
	 */
	private void refuseCancel (String reason) {
		if (this.order != null && MerchantUtils.getUserId() != null) {
			sendRequest(dataHelper.updateOrderRemark(this.order.getOrderId(), 
					reason.replace("\"", "”"), 
					"M", MerchantUtils.getUserId()), codeRefuseCancel);
		}
	}
	
	private void applyCancel (String reason) {
		if (this.order != null && MerchantUtils.getUserId() != null) {
			// 申请撤单
			sendRequest(dataHelper.submitOrderRemark(this.order.getOrderId(), 
					reason.replace("\"", "”"),										
					"M", MerchantUtils.getUserId()), codeApplyCancel);
		}
	}
	
	/**
	 * This is true only when returnMsg is the text "true" in any letter case, as with
	 * Boolean.valueOf. A null value, other text or unparsable JSON gives false, and a parse
	 * failure also shows a toast.
	 */
	final boolean parseBooleanResult (String response) {
		boolean returnBool = false;
		try {
			JSONObject jsonObj = new JSONObject(response);
			
			String returnBoolString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
			
			returnBool = Boolean.valueOf(returnBoolString);
			
		} catch (Exception e) {
			MerchantUtils.showToastText(this, getString(R.string.request_parse_error));
			e.printStackTrace();
		}
		return returnBool;
	}
	
	/**
	 * returnMsg is itself a JSON string. A change counts only when flag is "true" and both state
	 * and stateVal are non-empty. Then the order is updated and handed back as the result, so
	 * this.order must not be null. If returnMsg is not JSON, its text is treated as the current
	 * state label and wrapped in a notice in message.
	 */
	final boolean handleStateResponse (String response) {
		boolean successful = false;
		String orderDetailResp = MerchantUtils.getJsonValue(response, "returnMsg");
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(orderDetailResp);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (jsonObj != null) {
			String flag = MerchantUtils.getJsonString(jsonObj, "flag");
			String state = MerchantUtils.getJsonString(jsonObj, "state");
			String stateVal = MerchantUtils.getJsonString(jsonObj, "stateVal");
			if (Boolean.valueOf(flag) && !"".equals(state)&&!"".equals(stateVal)) {
				this.order.setState(state);
				this.order.setOrderState(stateVal);
				finishWithOrder(this.order);
				successful = true;
			} else {
				this.message = orderDetailResp;
			}
		} else {
			this.message = "\n" + "此订单状态为“" + orderDetailResp + "”，不能进行当前操作" + "\n" + "请重新进入此页面进行相关操作";
		}
		return successful;
	}
	
	/**
	 * The order field is replaced even when parsing yields null. Content is revealed and the
	 * caller's result refreshed only for a real order.
	 */
	final void parseOrderResponse (String response) {
		try {
			JSONObject jsonObj = new JSONObject(response);
			String orderJson = MerchantUtils.getJsonString(jsonObj, "returnMsg");

			order = MerchantUtils.parseJson(orderJson, OrderInfo.class);
			if (order != null) {
				contentLayout.setVisibility(View.VISIBLE);
				bindData();
				finishWithOrder(this.order);
			} else {
				MerchantUtils.showToastText(this, getString(R.string.no_such_order));
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(this, getString(R.string.request_parse_error));
		}
	}
	
	/**
	 * The dialog is built once and reused on later calls.
	 */
	private void showSuccessDialog () {
		if (this.successDialog == null) {
			this.successDialog = MerchantUtils.createNeutralDialog(this, "亲，交易成功哦！", null,null,getString(R.string.confirm));
		}
		this.successDialog.show();
	}
	
	/**
	 * Also used to reload after an edit returns. With no orderId nothing is fetched and the
	 * content layout stays as inflated.
	 */
	private void loadOrderDetail () {
		 if (orderId != null) {
			 sendRequest(dataHelper.queryOrderById(orderId), codeOrderDetail);
		 }
	}
	
	/**
	 * cancelMode picks the popup. Each popup is built on first use and then reused, so the message
	 * and hint chosen from the order state at that moment stay on later openings. Both popups
	 * inflate the same layout and reassign the shared dialog fields. Those fields therefore refer
	 * to whichever popup was built last, except the input box, which the reason popup takes back
	 * each time it opens.
	 */
	private void showActionPopup () {
		if (this.cancelMode) {
			if (this.confirmPopup == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_cancel_confirm, null);
				this.dialogMessageText = (TextView) view.findViewById(R.id.message_text);
				this.dialogInputEdit = (EditText) view.findViewById(R.id.input_edit);
				this.dialogInputEdit.setEnabled(false);
				this.dialogInputEdit.setBackgroundColor(getResources().getColor(R.color.white));
				this.dialogInputEdit.setText(getString(R.string.cancel_order_notice));
				this.dialogConfirmButton = (Button) view.findViewById(R.id.confirm_button);
				this.dialogCancelButton = (Button) view.findViewById(R.id.cancel_button);
				this.dialogConfirmButton.setOnClickListener(this);
				this.dialogCancelButton.setOnClickListener(this);
				dialogMessageText.setText("确定执行此操作吗？");
				// -1 is MATCH_PARENT, so the popup covers the whole window.
				this.confirmPopup = new PopupWindow(-1, -1);
				this.confirmPopup.setContentView(view);
				this.confirmPopup.setOutsideTouchable(false);
				this.confirmPopup.setFocusable(true);
				this.confirmPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			confirmPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		} else {
			if (this.normalPopup == null) {
				View view = LayoutInflater.from(this).inflate(R.layout.layout_cancel_confirm, null);
				this.dialogMessageText = (TextView) view.findViewById(R.id.message_text);
				this.dialogInputEdit = (EditText) view.findViewById(R.id.input_edit);
				this.dialogInputEdit.setEnabled(true);
				this.dialogConfirmButton = (Button) view.findViewById(R.id.confirm_button);
				this.dialogCancelButton = (Button) view.findViewById(R.id.cancel_button);
				this.dialogConfirmButton.setOnClickListener(this);
				this.dialogCancelButton.setOnClickListener(this);
				
				// For any other state the message and hint keep the layout's defaults.
				if ("MDP".equals(this.order.getState()) || "MD".equals(this.order.getState())) {
					dialogMessageText.setText(this.getResources().getString(R.string.have_pay_cancel));
					dialogInputEdit.setHint(this.getResources().getString(R.string.apply_cancel_reason));
				} else if ("SC".equals(this.order.getState()) && "U".equals(this.order.getOperatorType())) {
					dialogMessageText.setText(this.getResources().getString(R.string.refuse_cancel));
					dialogInputEdit.setHint(this.getResources().getString(R.string.refuse_cancel_reason));
				}
				
				this.normalPopup = new PopupWindow(-1, -1);
				this.normalPopup.setContentView(view);
				this.normalPopup.setOutsideTouchable(false);
				this.normalPopup.setFocusable(true);
				this.normalPopup.setBackgroundDrawable(new BitmapDrawable());
			}
			this.dialogInputEdit = (EditText) normalPopup.getContentView().findViewById(R.id.input_edit);
			normalPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Branch order matters, because an SC order from operator U is checked before the MDP/MD and
	 * WP/P cases. In cancelMode the cancellation is sent without a reason. Otherwise an empty
	 * reason only shows a toast. WP/P orders are confirmed without reading the input, and other
	 * states do nothing. The popup is not dismissed here.
	 */
	private void onConfirmAction () {
		String reason = dialogInputEdit.getText().toString().trim();
		if ("SC".equals(this.order.getState()) && "U".equals(this.order.getOperatorType())) {
			if (this.cancelMode) {
				requestCancelOrder();
			} else if (reason == null ||  "".equals(reason)) {
				MerchantUtils.showToastText(this, "请输入拒绝撤销的原因!");
			} else {
				refuseCancel(reason);
			}
		} else if ("MDP".equals(this.order.getState()) || "MD".equals(this.order.getState())) {
			if (reason == null ||  "".equals(reason)) {
				MerchantUtils.showToastText(this, "请输入申请撤单的原因!");
			} else {
				applyCancel(reason);
			}
		}else if("WP".equals(this.order.getState()) || 
				"P".equals(this.order.getState())){
			confirmOrderRequest();
		}
		
	}
	
	/**
	 * A failure while building the request is only logged, so the user sees no message.
	 */
	private void confirmOrderRequest () {
		try {
			sendRequest(dataHelper.queryOrder(this.order.getOrderId()), codeConfirmOrder);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void requestCancelOrder () {
		if (this.order != null && MerchantUtils.getUserId() != null) {
			sendRequest(dataHelper.updateOrderType(this.order.getOrderId(),
					"M", MerchantUtils.getUserId()), codeCancelOrder);
		}
	}
	
	/**
	 * This is the screen's setup, called from onCreate. It reads the extras, binds the views and
	 * listeners, and starts the detail request last, after the adapter exists.
	 */
	public void initViews() {
		intent = getIntent();
		orderId = intent.getStringExtra("orderId");
		scanOrder = intent.getBooleanExtra("scanOrder", false);
        
		titleText = (TextView) this.findViewById(R.id.title_text);
        dishListView = (ListView) this.findViewById(R.id.dishes_list);
        primaryButton = (Button) this.findViewById(R.id.primary_button);
        secondaryButton = (Button) this.findViewById(R.id.secondary_button);
		orderIdText = (TextView) this.findViewById(R.id.order_id_text);
        orderStateText = (TextView) this.findViewById(R.id.order_state_text);
        contactPhoneText = (TextView) this.findViewById(R.id.contact_phone_text);
        statusIcon = (ImageView) this.findViewById(R.id.state_icon);
        createDateText=(TextView)this.findViewById(R.id.create_date_text);
        discountLayout=(LinearLayout)this.findViewById(R.id.discount_layout);
        sendAddrText=(TextView)this.findViewById(R.id.send_addr_text);
        discountLayout.setVisibility(View.VISIBLE);
        hiddenText=(TextView)this.findViewById(R.id.hidden_text);
        hiddenText.setVisibility(View.GONE);
        merchantNameText=(TextView)this.findViewById(R.id.merchant_name_text);
        priceText=(TextView)this.findViewById(R.id.price_text);
        addRequireText=(TextView)this.findViewById(R.id.add_require_text);
        applyLayout = (LinearLayout) this.findViewById(R.id.apply_layout);
        applyReasonText = (TextView) this.findViewById(R.id.apply_reason_text);
        refuseLayout = (LinearLayout) this.findViewById(R.id.refuse_layout);
        refuseReasonText = (TextView) this.findViewById(R.id.refuse_reason_text);
        refuseInfoText = (TextView) this.findViewById(R.id.refuse_info_text);
        sendCardText = (TextView) this.findViewById(R.id.send_card_text);
        sendCardText.setVisibility(View.VISIBLE);
        sendCardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        receiptLayout = (LinearLayout) this.findViewById(R.id.receipt_layout);
        receiptTitleText = (TextView) this.findViewById(R.id.receipt_title_text);
        editOrderLayout=(LinearLayout) this.findViewById(R.id.layout_edit_order);
        actionIcon = (ImageView) this.findViewById(R.id.action_icon);
        //支付信息
        payDetailsLayout = (LinearLayout) this.findViewById(R.id.pay_info_layout);
        actualPaidText = (TextView) this.findViewById(R.id.actual_amount_text);
        discountText = (TextView) this.findViewById(R.id.discount_text);
        discountReasonText = (TextView) this.findViewById(R.id.discount_reason_text);
        payDetailsText=(TextView)this.findViewById(R.id.pay_details_text);
        contentLayout = (RelativeLayout) findViewById(R.id.content_layout);
        primaryButton.setOnClickListener(this);
        secondaryButton.setOnClickListener(this);
        editOrderLayout.setOnClickListener(this);
        sendCardText.setOnClickListener(this);
        // The adapter holds the dishes list itself, so bindData must refill that same instance
        // rather than replace it. loadingDialog is never assigned in this class and is still null
        // here.
        dishAdapter = new DishSelectAdapter(this, dishes, loadingDialog, false);
        dishListView.setAdapter(dishAdapter);
        // 设置标题
        titleText.setText(getString(R.string.title_take_away_order));
		// For a scanned order the success dialog appears before the details have loaded.
		if (this.scanOrder) {
			showSuccessDialog();
		}
		loadOrderDetail();
	}

	// 绑定数据(填充页面中的订单数据)
	@Override
	public void bindData() {
            
            if (order != null && !"".equals(order)) {
            	
            	// Both buttons are hidden first and each independent check below turns on only
            	// what its state needs. A later check can override an earlier one, as the SC/U
            	// case does for the button text.
            	primaryButton.setVisibility(View.GONE);
            	secondaryButton.setVisibility(View.GONE);
            	
            	String state = order.getState();
            	if ("WP".equals(state) || "P".equals(state)) {
            		primaryButton.setVisibility(View.VISIBLE);
            	}
            	if ("MC".equals(state)) {
            		applyLayout.setVisibility(View.VISIBLE);
                	applyReasonText.setText(order.getApplyReason());
            	} 
            	if ("UC".equals(state) && order.getApplyReason() != null && !"".equals(order.getApplyReason())) {
            		applyLayout.setVisibility(View.VISIBLE);
                	applyReasonText.setText(order.getApplyReason());
            	} 
            	if ("SC".equals(state)) {
            		applyLayout.setVisibility(View.VISIBLE);
                	applyReasonText.setText(order.getApplyReason());
            	} 
            	if ("DC".equals(state)) {
            		applyLayout.setVisibility(View.VISIBLE);
                	applyReasonText.setText(order.getApplyReason());
                	refuseLayout.setVisibility(View.VISIBLE);
                	refuseReasonText.setText(order.getRefuseReason());
                	refuseInfoText.setVisibility(View.VISIBLE);
                	refuseInfoText.setText(order.getRefuseInfo());
            	} 
            	if ("MDP".equals(state) || "MD".equals(state)) {
            		secondaryButton.setVisibility(View.VISIBLE);
                	secondaryButton.setText(getString(R.string.apply_cancel));
            	} 			
            	// The primary button sets cancelMode and confirms the cancellation through the
            	// read-only popup. The secondary one rejects it through the popup that asks for a
            	// reason.
            	if ("SC".equals(state) && "U".equals(order.getOperatorType())) {
            		statusIcon.setVisibility(View.VISIBLE);
            		primaryButton.setVisibility(View.VISIBLE);
                	secondaryButton.setVisibility(View.VISIBLE);
                	primaryButton.setText(getString(R.string.confirm_cancel));
        			secondaryButton.setText(getString(R.string.reject_cancel));
            	}
            	
            	if ("WP".equals(state) || "MD".equals(state) ||
            			"P".equals(state) || "MDP".equals(state)) {
            		statusIcon.setVisibility(View.VISIBLE);
                    editOrderLayout.setVisibility(View.VISIBLE);
                    actionIcon.setBackgroundResource(R.drawable.btn_refund_selector);
            	}
     
                // 设置订单号和订单状态
            	if ("N".equals(state) || "WP".equals(state)
				|| "P".equals(state) || "MD".equals(state)
				|| "MDP".equals(state) || "S".equals(state)) {
            		if ("P".equals(state)) {
            			orderIdText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_no) + order.getOrderId() + "</font>"+"[<font color = #CC4F60>" + order.getOrderState() + "</font>]"));
            		}else if ("WP".equals(order.getState()) || "MDP".equals(order.getState())) {
            			orderIdText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_no) + order.getOrderId() + "</font>" + "[<font color = blue>" + order.getOrderState() + "</font>]"));
            		} else {
            			orderIdText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_no) + order.getOrderId()+ "</font>" + "[" + order.getOrderState() + "]"));
            		}
	            } else if ("DC".equals(order.getState()) || "SC".equals(order.getState())) {
	            	orderIdText.setText(Html.fromHtml(getString(R.string.order_no) + order.getOrderId() + "[<font color = #000000>" + order.getOrderState() + "</font>]"));
	            } else {
	            	orderIdText.setText(getString(R.string.order_no) + order.getOrderId() + "[" + order.getOrderState() + "]");
	            }              
                // 设置联系人和电话,创建时间
                StringBuffer customerSex=null;
                if (order.getCustomerName() != null && !"".equals(order.getCustomerName())) {
                     customerSex=new StringBuffer(order.getCustomerName());
                }
                if(order.getCustomerSex()!=null&&!"".equals(order.getCustomerSex())&&customerSex!=null){
                    if("1".equals(order.getCustomerSex())){
                        customerSex.append(getString(R.string.mr));
                    }else{
                        customerSex.append(getString(R.string.miss));
                    }
                }
                
                //对存入数据为null的对象进行转换
                if(order.getTotalFee()!=null){
                    try{
                        totalFeeText=MerchantUtils.divideToTwoDecimals(Double.valueOf(order.getTotalFee()), 100)+"";
                        serviceFee=MerchantUtils.roundTwoDecimals(MerchantUtils.multiply2(Double.parseDouble(totalFeeText), MerchantUtils.divideToTwoDecimals(order.getServiceRate().doubleValue(), 100)));//服务费率
                        totalFeeText=MerchantUtils.add2(Double.parseDouble(totalFeeText), serviceFee)+"";
                    }catch(Exception ex){
                        // totalFeeText already holds the total in yuan; only the fee is dropped.
                        serviceFee=0;
                    }
                }else{
                    totalFeeText="价格出错(0)";
                }
                //对存入数据为null的对象进行转换
                if(order.getSendCost()!=null&&"TAKEAWAY".equals(order.getOrderType())){
                    try{
                        sendCostText=MerchantUtils.divideToTwoDecimals(Double.valueOf(order.getSendCost()), 100)+"";
                    }catch(Exception ex){
                        sendCostText=order.getSendCost();
                    }
                }
                
                priceText.setText(Html.fromHtml(getString(R.string.order_details_price)+"<font color = #CC4F60>"+totalFeeText+"</font>"+
                        "元("+getString(R.string.send_cost)+sendCostText+"元,服务费："+serviceFee+"元)"));
                /*****************支付信息展示***************************/
               if("Y".equals(order.getPayFlag())&&order.getOrderFeeList()!=null){
				StringBuffer payDetailsString = new StringBuffer();
				// Coupon amounts are summed before dividing by 100. A COUPON item with a null
				// amount fails the whole step for that item, so nothing is added for it.
				Integer couponCodeFee = 0;
				for (int i = 0; i < order.getOrderFeeList().size(); i++) {
					try {
						if ("COUPON".equals(order
								.getOrderFeeList().get(i).getItemType())) {
							couponCodeFee = couponCodeFee
									+ order.getOrderFeeList().get(i)
											.getAmount();
						}

						payDetailsString
								.append(order
										.getOrderFeeList().get(i)
										.getItemName()
										+ "："
										+ MerchantUtils
												.divideToTwoDecimals(
														Double.valueOf(order
																.getOrderFeeList()
																.get(i)
																.getAmount()),
														100) + "元\n");
					} catch (Exception e) {
						// A failing item still writes an entry starting with its index.
						payDetailsString.append(i + "该项出错");
						e.printStackTrace();
					}
				}
				payDetailsText.setText(payDetailsString.toString());

				// The discount is the total before service fee minus the charge. For example, 2350
				// and 2000 give 3.5, and a coupon sum of 200 gives 2.0, so the card part is 1.5.
				// When coupons exceed the discount, the card part is clamped to 0.
				try {
					Double totalPay = MerchantUtils.divideToTwoDecimals(Double
							.valueOf(order.getTotalFee()), 100);
					Double paidFee = MerchantUtils.divideToTwoDecimals(Double
							.valueOf(order.getGetCharge()), 100);
					Double discountCount = MerchantUtils.subtract2(totalPay,
							paidFee);
					
					Double couponCodeAmount = MerchantUtils.divideToTwoDecimals(
							Double.valueOf(couponCodeFee), 100);
					Double cardCount =  MerchantUtils.subtract2(discountCount,
							couponCodeAmount) > 0 ? MerchantUtils.subtract2(discountCount,
							couponCodeAmount) : 0.00;
					
					// Zero or a negative difference, where the charge is at least the total, hides
					// the discount line.
					if (discountCount > 0) {
						String discountStr = "折扣金额：<font color = #CC4F60>"
								+ discountCount + "</font>元(";

						if (couponCodeAmount > 0) {
							discountStr += "消费券<font color = #CC4F60>"
									+ couponCodeAmount + "</font>元 ";
						}
						
						if (cardCount > 0) {
							discountStr += "会员卡抵扣<font color = #CC4F60>"
									+ cardCount + "</font>元";
						}
						
						discountStr += ")";
						discountText.setText(Html.fromHtml(discountStr));
						// 有折扣金额才显示折扣金额条目
						discountText.setVisibility(View.VISIBLE);
					} else {
						// 没有折扣则设置折扣条目隐藏
						discountText.setVisibility(View.GONE);
					}
					// A negative charge is shown as 0.0.
					actualPaidText.setText(Html
							.fromHtml("实收金额：<font color = #CC4F60>"
									+ (paidFee > 0 ? paidFee : 0.00) + "</font>元"));

				} catch (Exception e) {
					// A null or non-numeric total or charge lands here. The discount line keeps
					// whatever visibility it had before.
					actualPaidText.setText("该项出错");
					discountText.setText("该项出错");
					e.printStackTrace();
				}

				if (order.getDiscountReason() != null) {
					discountReasonText.setVisibility(View.VISIBLE);
					discountReasonText.setText(order.getDiscountReason());
				} else {
					discountReasonText.setVisibility(View.GONE);
				}
				// 有支付信息订单显示支付信息板块
				payDetailsLayout.setVisibility(View.VISIBLE);
			} else {
				// 隐藏支付信息板块
				payDetailsLayout.setVisibility(View.GONE);
			}
               
                if(order.getOrderState()!=null&&!"".equals(order.getOrderState())&&customerSex!=null){
                    orderStateText.setText(getString(R.string.order_detail)+order.getOrderState()+"\n"+customerSex.toString());
                }

            // 设置商户名称
            if (order.getMerchantName() != null && !"".equals(order.getMerchantName()) && customerSex!=null) {
                 merchantNameText.setText(order.getMerchantName());
            }
            //设置联系人电话
            if(order.getContactPhone()!=null&&!"".equals(order.getContactPhone())&&customerSex!=null){
                contactPhoneText.setText(order.getContactPhone());
            }
            //设置订单创建时间
            if(order.getOrderCreateDate()!=null&&!"".equals(order.getOrderCreateDate())&&customerSex!=null){
                createDateText.setText(MerchantUtils.formatDate(order.getOrderCreateDate(), "yyyy-MM-dd HH:mm:ss"));
            }
            // 设置送餐地址
            if(order.getSendAddr() != null) {
            	 sendAddrText.setText(order.getSendAddr());
            }
            // 设置附加要求
            if(order.getAddRequire() != null) {
            	 addRequireText.setText(order.getAddRequire());
            }
            if ("Y".equals(order.getReceiptFlag()) && order.getReceiptTitle() != null) {
            	receiptLayout.setVisibility(View.VISIBLE);
            	receiptTitleText.setText(order.getReceiptTitle());
            } else {
            	receiptLayout.setVisibility(View.GONE);
            }
            // The list is refilled in place because the adapter holds it.
            if (order.getOrderDishesInfo() !=  null) {
            	if (dishes.size() > 0) {
            		dishes.clear();
            	}
            	dishes.addAll(order.getOrderDishesInfo());
            	dishAdapter.notifyDataSetChanged();
            	
            } else {
            	dishes.clear();
            	dishAdapter.notifyDataSetChanged();
            }
        }
        }

        /**
         * Case 1 is codeEditOrder, so a successful edit reloads the order from the server.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                        switch (requestCode) {
                        case 1:
                                loadOrderDetail();
                                break;
                        default:
                                break;
                        }
                }
        }

        @Override
        public void onClick(View view) {
        	// This local shadows the field intent, which carries the result back to the caller.
        	Intent intent;
                switch (view.getId()) {
                case R.id.layout_edit_order:
                	intent = new Intent(this, UpdateOrderActivity.class);
                	intent.putExtra("flag", "take");
            		// The order goes out under "orderInfo", while the result uses "OrderInfo".
            		intent.putExtra("orderInfo", order);
            		startActivityForResult(intent, codeEditOrder);
            		break;
				// cancelMode must be set before showActionPopup, because it also decides which
				// popup the cancel button dismisses.
				case R.id.primary_button:
					this.cancelMode = true;
					showActionPopup();
					break; 
				case R.id.secondary_button:
					this.cancelMode = false;
					showActionPopup();
					break; 
				case R.id.confirm_button:
					onConfirmAction();
					break;
				case R.id.send_card_text: //赠送会员卡
					intent = new Intent(this, SendCardActivity.class);
					intent.putExtra("userId", order.getUserId());
					startActivity(intent);
					break;
				// The popup being dismissed always exists here, since the one on screen was built
				// before it was shown.
				case R.id.cancel_button:
					if (this.cancelMode) {
						confirmPopup.dismiss();
					} else {
						normalPopup.dismiss();
					}
					break;
                }
        }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_details);
		this.initViews();
	}
	
	/**
	 * Pending requests are cancelled so no callback reaches a destroyed screen. The list is set to
	 * null afterwards, so any later sendRequest would fail.
	 */
	@Override
	protected void onDestroy() {
		if (this.order != null) {
			this.order = null;
		}
		if (this.requestHandlers != null && this.requestHandlers.size() > 0) {
			for (int i = 0; i < this.requestHandlers.size(); i++) {
				requestHandlers.get(i).cancel();
			}
			this.requestHandlers.clear();
			this.requestHandlers = null;
		}
		if (this.normalPopup != null) {
			this.normalPopup.dismiss();
		}
		if (this.confirmPopup != null) {
			this.confirmPopup.dismiss();
		}
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		MerchantUtils.newTakeawayOrder = false;
		super.onPause();
	}
}
