/*
 * Shows one room order's details to the merchant and offers the actions its state allows.
 * initViews reads the order id from the launching intent, and loadOrderDetail posts a query tagged
 * codeSix. parseOrderDetail turns a detail reply into the orderInfo field, and bindData then fills
 * every view and picks which action buttons show. A button tap sets cancelMode and opens a popup,
 * whose confirm button runs confirmAction; that method uses the order state and cancelMode to pick
 * one submit method. Every request goes through sendRequest with a code that tells
 * RoomOrderDetailCallBack how to treat the reply, and setOrderResult hands the current orderInfo
 * back as the activity result.
 */
package com.gartania.merchant.android.managesys.ui.room;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.gartania.merchant.android.managesys.adapter.RoomOrderAdapter;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.RoomOrderDetail;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.ui.order.SendCardActivity;
import com.gartania.merchant.android.managesys.ui.order.UpdateOrderActivity;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens for clicks itself: the action buttons, the send-card link and both popup buttons all
 * register this activity, so onClick tells them apart by view id.
 */
public class RoomOrderDetailActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	private Button refundButton;
    private Button cancelOrderButton;
    private PopupWindow confirmPopup, applyPopup;
    private TextView popupMessageText; // 弹出框中的文本内容
    private EditText reasonEdit; // 弹出框中的原因输入框
    private Button cancelPopupButton, confirmButton; // 弹出框中的返回键和确定键

    private TextView orderNoText; // 订单号显示栏
    private TextView stateText; // 订单状态显示栏
    private TextView phoneText; // 联系人电话
    private ImageView statusImage; // 订单状态的示意图

    private TextView createDateText; // 下单时间
    private TextView addressText; // 下单地址
    private TextView hiddenText; // 隐藏的文本控件
    private TextView merchantNameText; // 商户名称
    private TextView totalFeeText; // 订单金额
    private TextView requireText; // 客户需求

    private LinearLayout applyReasonLayout; // 申请退款的理由
    private LinearLayout receiptLayout; // 发票抬头布局
    private LinearLayout feeLayout;
    private LinearLayout checkInLayout,checkOutLayout;

    private TextView applyReasonText;
    private LinearLayout refuseLayout;
    private TextView refuseReasonText; // 拒单的理由
    private TextView refuseInfoText; // 拒单的说明
    
    private TextView receiptTitleText;
    private TextView checkInText,checkOutText;
    private TextView sendCardText;		//发卡赠券
    private TextView paidText;			//实缴费用金额
    private TextView discountText;		//折扣信息
    private TextView discountReasonText;	//获得打折原因说明
    private TextView feeListText;			//费用明细
    
    private TextView titleText;		//页面主标题
    private ListView roomListView;     //房间列表

    private String orderId; // 订单id
    private OrderInfo orderInfo; // 订单信息
    /**
     * Holds only the most recent handler; requestHandlers keeps every one so all of them can be
     * cancelled.
     */
    private HttpHandler<String> requestHandler; // 当前的请求对象
    private Dialog successDialog;

    /**
     * Besides choosing the popup, it picks the branch in confirmAction and which popup the popup's
     * back button dismisses, so it must be set before showActionPopup runs.
     */
    private boolean cancelMode = false; // 操作模式为取消还是申请退单，false为申请退单，true为取消订单
    private boolean scanOrder = false; //区分是否是抢单后的跳转
    private RelativeLayout contentLayout; // 正文区域的布局
    
    /**
     * Codes two to six are passed to RoomOrderDetailCallBack: codeTwo for the state query,
     * codeThree for the refund request, codeFour for the cancel, codeFive for the refuse-cancel
     * remark and codeSix for the detail load. codeOne is the request code for UpdateOrderActivity,
     * checked again in onActivityResult.
     */
    private final int codeOne = 1;
    private final int codeTwo = 2;
    private final int codeThree = 3;
    private final int codeFour = 4;
    private final int codeFive = 5;
    private final int codeSix = 6;
	/**
	 * It starts at 0.0, and the total line gets the service-fee note only while it is above zero.
	 */
	private double serviceFee; 	//服务费
	
	/**
	 * Starts at 1 and is replaced in bindData by the day count between the first room's check-in
	 * and check-out dates; RoomOrderAdapter receives it.
	 */
	private int nightCount = 1;		//所有房间的间夜数
	private String checkInDate;                       //入住日期
	private String checkOutDate;                       //离店日期

    /**
     * sendRequest appends every handler here, so onDestroy can cancel each request still in
     * flight.
     */
    private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_detail_activity_layout);
        // initViews reads the extras, finds the views and sends the detail request. It must
        // follow setContentView, or every findViewById returns null.
        initViews();

    }

    @Override
    protected void onDestroy() {
        if (orderInfo != null) orderInfo = null;
        // Cancelling each pending request keeps a late reply from running its callback against
        // this destroyed activity; the list is then cleared and dropped.
        if (requestHandlers != null && requestHandlers.size() > 0) {
            for (int i = 0; i < requestHandlers.size(); i++) {
                requestHandlers.get(i).cancel();
            }
            requestHandlers.clear();
            requestHandlers = null;
        }
        // Popups and dialogs still showing are dismissed before the window goes away, since a
        // window left open past onDestroy is reported as leaked.
        if (applyPopup != null) applyPopup.dismiss();
        if (confirmPopup != null) confirmPopup.dismiss();
        if (successDialog != null) successDialog.dismiss();
        super.onDestroy();
    }

    // 设置订单结果，并返回。如果订单信息为空，则不返回数据
    private void setOrderResult(OrderInfo orderInfo) {
        // Nothing is set when no order has loaded. Otherwise the launching intent is reused as the
        // result, carrying the current order under "OrderInfo" with RESULT_OK.
        if (orderInfo == null) return;
        intent.putExtra("OrderInfo", this.orderInfo);
        setResult(RESULT_OK, intent);
    }

    // 网络请求的入口，请求码决定返回值的处理方式
    private void sendRequest(RequestParams params, final int method) {
        MerchantUtils.logDebug(getClass(), "connect to web server");

        // The loading indicator opens before the POST is sent, and the same callback object
        // receives the request code that decides how the reply is handled.
        LoadingHelper.showLoading(this, true);
        requestHandler = httpUtils.send(
                HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis",
                params, new RoomOrderDetailCallBack(this, method));
        // The handler is recorded even once the request finishes, so the list grows by one for
        // each call.
        requestHandlers.add(requestHandler);
    }

    // 拒绝撤销的请求入口
    private void submitCancel(String cancelReason) {
        if (orderInfo != null && MerchantUtils.getUserId() != null) {
            // Each ASCII double quote in the reason becomes a full-width closing quote before the
            // remark request is built. The request is skipped with no message when there is no
            // order or no user id.
            RequestParams params = dataHelper.updateOrderRemark(orderInfo.getOrderId(), cancelReason.replace("\"", "”"), "M", MerchantUtils.getUserId());
            sendRequest(params, codeFive);
        }
    }

    // 申请退单的请求入口
    private void submitApplyRefund(String applyRefundReason) {
        if (orderInfo != null && MerchantUtils.getUserId() != null) {
            // Uses the same quote replacement and guard as submitCancel, but builds the remark
            // with submitOrderRemark and tags the reply codeThree.
            RequestParams params = dataHelper.submitOrderRemark(orderInfo.getOrderId(), applyRefundReason.replace("\"", "”"),"M",MerchantUtils.getUserId());
            sendRequest(params, codeThree);
        }
    }

    /**
     * 解析申请订单请求的返回值
     *
     * @param response 请求的返回值
     * @return true 如果申请结果为成功，否则为false
     */
    boolean parseResultFlag(String response) {
        // Boolean.valueOf returns true only for the text "true" in any letter case, so an empty,
        // missing or other returnMsg gives false. A reply that is not JSON also gives false and
        // shows a format warning.
        JSONObject json = null;
        boolean result = false;
        try {
            json = new JSONObject(response);
            response = MerchantUtils.getJsonString(json, "returnMsg");
            result = Boolean.valueOf(response);
        } catch (Exception e) {
            result = false;
            MerchantUtils.showToastText(this, getString(R.string.warn_json_format));
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Holds the reason for the last failed state update. It is either the raw returnMsg text or,
     * when that text is not JSON, a message naming it as the order's current state.
     */
    String errorMessage = ""; // 如果解析错误，它的值

    /**
     * 解析订单状态变更请求的返回值
     *
     * @param response 包含申请结果的集
     * @return true 如果解析成功
     */
    boolean handleStateUpdate(String response) {
        boolean result = false;
        // returnMsg is read as text and then parsed again as its own JSON object. A parse failure
        // only leaves contentJson null, and that sends control to the plain-text branch below.
        response = MerchantUtils.getJsonValue(response, "returnMsg");
        JSONObject contentJson = null;
        try {
            contentJson = new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 操作正常，且有数据，返回值正常status正常
        if (contentJson != null) {
            String flagValue = MerchantUtils.getJsonString(contentJson, "flag");
            String stateValue = MerchantUtils.getJsonString(contentJson, "state");
            String stateName = MerchantUtils.getJsonString(contentJson, "stateVal");
            // All three must hold: flag reads "true", and state and stateVal are both non-empty.
            // For example, {"flag":"true","state":"MD","stateVal":"..."} updates orderInfo and
            // republishes it as the result. orderInfo must already be loaded here.
            if (Boolean.valueOf(flagValue) && !("").equals(stateValue) && !("").equals(stateName)) {
                orderInfo.setState(stateValue);
                orderInfo.setOrderState(stateName);
                result = true;
                setOrderResult(orderInfo);
            } else {
                // When the reply is JSON but rejected, the whole JSON text becomes the error
                // message.
                errorMessage = response;
            }
        } else {
            // A non-JSON returnMsg is taken as the order's current state name and built into the
            // message shown to the user.
            errorMessage = "\n此订单状态为“" + response + "”，不能进行当前操作\n请重新进入此页面进行相关操作";
        }
        return result;
    }

    /**
     * 解析得到订单的详细信息
     *
     * @param response 返回值
     */
    void parseOrderDetail(String response) {
        // The outer JSON holds the order under returnMsg as a string, which
        // MerchantUtils.parseJson maps onto OrderInfo.
        try {
            JSONObject jsonObj = new JSONObject(response);
            response = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            orderInfo = MerchantUtils.parseJson(response, OrderInfo.class);
            if (orderInfo != null) {
                // The content area is shown only after a detail reply parses into an order, so it
                // appears only once data exists; bindData fills it and the order becomes the
                // activity result.
                contentLayout.setVisibility(View.VISIBLE);
                bindData();
                setOrderResult(orderInfo);
            } else {
                MerchantUtils.showToastText(this, getString(R.string.warn_no_order_details));
            }
        } catch (JSONException e) {
            MerchantUtils.showToastText(this, getString(R.string.warn_json_format));
        }
    }

    private void showSuccessDialog() {
        // The dialog is built on the first call and reused after that.
        if (successDialog == null) {
            successDialog = MerchantUtils.createNeutralDialog(this, "亲，交易成功哦！", null, null, getString(R.string.an_confirm));
        }

        successDialog.show();
    }

    /**
     * 根据订单id请求订单详情
     */
    private void loadOrderDetail() {
        // A null order id, such as a launch without the "orderId" extra, sends no request, and the
        // page stays without details.
        if (orderId != null) {
        	RequestParams params = dataHelper.queryOrderById(orderId);
        	sendRequest(params,codeSix);
        }
    }

    /**
     * 根据操作模式显示确认弹出框或填写原因的弹出框
     */
    private void showActionPopup() {
        // Both popups inflate the same layout and are each built once. The confirm popup greys out
        // and disables the reason box and fills it with a fixed reason, so no text is needed from
        // the user.
        if (cancelMode == true) {
            if (confirmPopup == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View popupLayout = inflater.inflate(R.layout.apply_order_popup_layout, null);
                popupMessageText = (TextView) popupLayout.findViewById(R.id.tv_popup_message);
                reasonEdit = (EditText) popupLayout.findViewById(R.id.et_cancel_reason);
                // Disabled so the prefilled reason cannot be edited in confirm mode.
                reasonEdit.setEnabled(false);
                reasonEdit.setBackgroundColor(getResources().getColor(R.color.mercht_gray));
                reasonEdit.setText(getString(R.string.request_cancel_reason));
                confirmButton = (Button) popupLayout.findViewById(R.id.bt_confirm_popup);
                cancelPopupButton = (Button) popupLayout.findViewById(R.id.bt_cancel_popup);
                confirmButton.setOnClickListener(this);
                cancelPopupButton.setOnClickListener(this);
                popupMessageText.setText("确定执行此操作吗？");
                confirmPopup = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                confirmPopup.setContentView(popupLayout);
                confirmPopup.setOutsideTouchable(false);
                confirmPopup.setFocusable(true);
                confirmPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            confirmPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else {
            // Building a popup overwrites the shared popupMessageText, reasonEdit and button
            // fields. This is why the reason box is looked up again from applyPopup just before it
            // shows.
            if (applyPopup == null) {
                LayoutInflater inflater = LayoutInflater.from(this);
                View popupLayout = inflater.inflate(R.layout.apply_order_popup_layout, null);
                popupMessageText = (TextView) popupLayout.findViewById(R.id.tv_popup_message);
                reasonEdit = (EditText) popupLayout.findViewById(R.id.et_cancel_reason);
                reasonEdit.setEnabled(true);
                confirmButton = (Button) popupLayout.findViewById(R.id.bt_confirm_popup);
                cancelPopupButton = (Button) popupLayout.findViewById(R.id.bt_cancel_popup);
                confirmButton.setOnClickListener(this);
                cancelPopupButton.setOnClickListener(this);
                // The message and hint are chosen once, from the state when the popup is first
                // built. A later state change does not rewrite them, because the popup is reused;
                // states other than these two keep the layout's own text.
                if ("MDP".equals(orderInfo.getState()) || "MD".equals(orderInfo.getState())) {
                    popupMessageText.setText(getString(R.string.request_refund_order));
                    reasonEdit.setHint(getString(R.string.request_order_refund_reason));
                }else if("SC".equals(orderInfo.getState())&&"U".equals(orderInfo.getOperatorType())){
                	popupMessageText.setText(getString(R.string.refund_plane_order));
                	reasonEdit.setHint(getString(R.string.refuse_reason));
                }
                applyPopup = new PopupWindow(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                applyPopup.setContentView(popupLayout);
                applyPopup.setOutsideTouchable(false);
                applyPopup.setFocusable(true);
                applyPopup.setBackgroundDrawable(new BitmapDrawable());
            }
            // 两个弹出框共用输入框字段，显示前取回本弹出框的输入框
            reasonEdit = (EditText) applyPopup.getContentView().findViewById(R.id.et_cancel_reason);
            applyPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 弹出框中确定按钮的事件处理，根据操作类型(申请退单还是取消订单)发送请求，申请退单有填写原因的地方，取消订单无需填写原因
     */
    private void confirmAction() {
        // Read from whichever box reasonEdit points at, so in confirm mode this is the prefilled
        // reason.
        String reason = reasonEdit.getText().toString().trim();
        // There are four outcomes. State SC with operator U leads to a cancel in confirm mode or,
        // in apply mode, a refuse-cancel remark that needs a reason. MDP or MD lead to a refund
        // request that needs a reason, and WP or P lead to a state re-query. Any other state sends
        // nothing.
        if("SC".equals(orderInfo.getState())&&"U".equals(orderInfo.getOperatorType())){
        	if(cancelMode){
        		 // 取消订单
                submitCancelOrder();
        	}else{	// 拒绝撤销:若用户已发起取消请求，则商家也可以选择拒绝取消
        		// An empty or all-space reason trims to "", so nothing is sent and a toast asks
        		// for the reason.
        		if(reason != null && !"".equals(reason)){
        			submitCancel(reason);
        		}else{
        			MerchantUtils.showToastText(this,"请输入拒绝撤销的原因!");
        		}
        	}
        }else{
        	// In these states bindData shows only the cancel button, which opens the apply popup,
        	// so the reason comes from a box the user can edit.
        	if ("MDP".equals(orderInfo.getState()) || "MD".equals(orderInfo.getState())){
        		// 申请退单
        		if(reason != null && !"".equals(reason)){
        			submitApplyRefund(reason);
        		}else{
        			MerchantUtils.showToastText(this,"请输入申请撤单的原因!");
        		}
        	}else if("WP".equals(orderInfo.getState()) || "P".equals(orderInfo.getState())){
        		// 再次查询订单
        		queryOrderState();
        	}
        }
    }

    // 查询订单状态，服务器验证
    private void queryOrderState() {
        try {
            // Any exception while building the params is printed and swallowed, so no request goes
            // out and the user sees nothing.
            RequestParams params = dataHelper.queryOrder(orderInfo.getOrderId());
            sendRequest(params, codeTwo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取消订单，发送取消请求
     *
     */
    private void submitCancelOrder() {
        if (orderInfo != null && MerchantUtils.getUserId() != null) {
        	// Sends the order id, the "M" marker and the user id, and tags the reply codeFour; it
        	// does nothing without an order or user id.
        	RequestParams params = dataHelper.updateOrderType(orderInfo.getOrderId(), "M", MerchantUtils.getUserId());
            sendRequest(params, codeFour);
        }
    }

    // 初始化页面控件，并根据订单id请求订单详情
    public void initViews() {
        // Extras are read before any view lookup; a missing "scanOrder" extra defaults to false,
        // so no success dialog shows.
        intent = this.getIntent();
        orderId = intent.getStringExtra("orderId");
        scanOrder = intent.getBooleanExtra("scanOrder", false);

        // 页面标题
        titleText = (TextView) findViewById(R.id.tv_title);
        // 房间列表
        roomListView = (ListView) findViewById(R.id.order_detail_room_list);
        refundButton = (Button) findViewById(R.id.order_detail_refund_button);
        cancelOrderButton = (Button) findViewById(R.id.order_detail_cancel_button);
        orderNoText = (TextView) findViewById(R.id.tv_order_no); // 订单编号
        stateText = (TextView) findViewById(R.id.tv_order_state);
        phoneText = (TextView) findViewById(R.id.tv_contact_phone);
        statusImage = (ImageView) findViewById(R.id.iv_order_status);
        createDateText = (TextView) findViewById(R.id.tv_create_order_time);
        addressText = (TextView) findViewById(R.id.tv_contact_address);
        hiddenText = (TextView) findViewById(R.id.tv_hidden_text);
        // The hidden text view is set to GONE right away, so it never takes space in the layout.
        hiddenText.setVisibility(View.GONE);
        merchantNameText = (TextView) findViewById(R.id.tv_merchant_name);
        totalFeeText = (TextView) findViewById(R.id.tv_total_cost); // 总金额
        requireText = (TextView) findViewById(R.id.tv_requires);
        applyReasonLayout = (LinearLayout) findViewById(R.id.ll_apply_reason);
        applyReasonText = (TextView) findViewById(R.id.tv_apply_reason);
        refuseLayout = (LinearLayout) findViewById(R.id.ll_refuse);
        refuseReasonText = (TextView) findViewById(R.id.tv_refuse_reason); // 拒单的理由
        refuseInfoText = (TextView) findViewById(R.id.tv_refuse_info);
        sendCardText = (TextView) findViewById(R.id.send_card_text);
        sendCardText.setVisibility(View.VISIBLE);
        // setFlags replaces every paint flag with the underline flag alone.
        sendCardText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);		//设置字体带下划线
        
        checkInText = (TextView) findViewById(R.id.checkin_text);
        checkOutText = (TextView) findViewById(R.id.checkout_text);
        checkInLayout = (LinearLayout) findViewById(R.id.checkin_layout);
        checkOutLayout = (LinearLayout) findViewById(R.id.checkout_layout);
        
        receiptLayout = (LinearLayout) findViewById(R.id.ll_receipt_title);
        receiptTitleText = (TextView) findViewById(R.id.tv_receipt_title);
        feeLayout = (LinearLayout) findViewById(R.id.ll_fee_layout);
        paidText = (TextView) findViewById(R.id.tv_paid);
        discountText = (TextView) findViewById(R.id.tv_discount);
        discountReasonText = (TextView) findViewById(R.id.tv_discount_reason);
        feeListText = (TextView) findViewById(R.id.tv_fee_list);
        
        contentLayout = (RelativeLayout) findViewById(R.id.rl_content_layout);

        refundButton.setOnClickListener(this);
        cancelOrderButton.setOnClickListener(this);
        sendCardText.setOnClickListener(this);
        
        titleText.setText(getString(R.string.room_order_detail));
        // When the activity was opened with scanOrder, the success dialog shows before the detail
        // request is even sent.
        if (scanOrder) showSuccessDialog(); // 抢订单后，弹出提示：亲，交易成功
        loadOrderDetail();
    }

//     根据订单状态设置页面布局中各元素的显示
    @Override
    public void bindData() {
        // bindData can run only after a detail reply, since orderInfo is null until
        // parseOrderDetail sets it.
        if (orderInfo == null || "".equals(orderInfo)) return;
        // Both buttons are hidden first so each call starts clean, and the state checks below turn
        // on only those that apply.
        refundButton.setVisibility(View.GONE);
        cancelOrderButton.setVisibility(View.GONE);

        MerchantUtils.logDebug(getClass(), "initValue  state :" + orderInfo.getState());
        String order_state = orderInfo.getState(); // 获得当前订单标识

        // WP and P show the refund button, which sets cancelMode true; confirming then re-queries
        // the state.
        if ("WP".equals(order_state) || "P".equals(order_state)) {
            refundButton.setVisibility(View.VISIBLE);
        }
        // MC, SC and DC always show the apply-reason row, while UC shows it only when a reason is
        // present.
        if ("MC".equals(order_state)) {
            applyReasonLayout.setVisibility(View.VISIBLE);
            applyReasonText.setText(orderInfo.getApplyReason());
        }
        if ("UC".equals(order_state) && orderInfo.getApplyReason() != null && !"".equals(orderInfo.getApplyReason())) {
            applyReasonLayout.setVisibility(View.VISIBLE);
            applyReasonText.setText(orderInfo.getApplyReason());
        }
        if ("SC".equals(order_state)) {
            applyReasonLayout.setVisibility(View.VISIBLE);
            applyReasonText.setText(orderInfo.getApplyReason());
        }
        if ("DC".equals(order_state)) {
            applyReasonLayout.setVisibility(View.VISIBLE);
            applyReasonText.setText(orderInfo.getApplyReason());
            refuseLayout.setVisibility(View.VISIBLE);
            refuseReasonText.setText(orderInfo.getRefuseReason());
            refuseInfoText.setVisibility(View.VISIBLE);           //退单的说明
            refuseInfoText.setText(orderInfo.getRefuseInfo());
        }
        if ("MDP".equals(order_state) || "MD".equals(order_state)) { // 如果已接单，则可以申请退单
            // 显示退单按钮
            cancelOrderButton.setVisibility(View.VISIBLE);
            cancelOrderButton.setText(getString(R.string.room_order_refund));
        }	
        // Checked after the earlier state rules, so for SC with operator U both buttons show and
        // get new labels: the refund button confirms the cancel and the cancel button opens the
        // refuse-cancel popup.
        if("SC".equals(order_state)&&"U".equals(orderInfo.getOperatorType())){
        	statusImage.setVisibility(View.VISIBLE);
        	refundButton.setVisibility(View.VISIBLE);
        	cancelOrderButton.setVisibility(View.VISIBLE);
        	refundButton.setText(getString(R.string.refund_order));
        	cancelOrderButton.setText(getString(R.string.refuse_refund));
        }
        // The status image is never hidden here, so any state that showed it once keeps it until
        // the activity is rebuilt.
        if ("WP".equals(order_state) || "MD".equals(order_state) || "P".equals(order_state) ||
                "MDP".equals(order_state)) {
            statusImage.setVisibility(View.VISIBLE);
        }
        // The order number line is colored by state. P shows its state in #CC4F60, WP and MDP in
        // blue, N, MD and S uncolored; DC and SC show it in black, and any other state as plain
        // text.
        if ("N".equals(order_state) || "WP".equals(order_state) || "P".equals(order_state) || "MD".equals(order_state) || "MDP".equals(order_state) || "S".equals(order_state)) {
            if ("P".equals(order_state)) {
                orderNoText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_number) + orderInfo.getOrderId() + "</font>[<font color = #CC4F60>" + orderInfo.getOrderState() + "</font>]"));
            } else if ("WP".equals(orderInfo.getState()) || "MDP".equals(orderInfo.getState())) {
                orderNoText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_number) + orderInfo.getOrderId() + "</font>[<font color = blue>" + orderInfo
                        .getOrderState()
                        + "</font>]"));
            } else {
                orderNoText.setText(Html.fromHtml("<font color = #000000>" + getString(R.string.order_number) + orderInfo.getOrderId() + "</font>[" + orderInfo.getOrderState() + "]"));
            }
        } else if ("DC".equals(orderInfo.getState()) || "SC".equals(orderInfo.getState())) {
            orderNoText.setText(Html.fromHtml(getString(R.string.order_number) + orderInfo.getOrderId() + "[<font color = #000000>" + orderInfo.getOrderState() + "</font>]"));
        } else {
            orderNoText.setText(getString(R.string.order_number) + orderInfo.getOrderId() + "[" + orderInfo.getOrderState() + "]");
        }

        // 1计算姓名，个人姓名+称谓
        // 名字加称谓
        StringBuffer nameAndCall = null;
        // The name is kept only when it is non-empty, and a null nameAndCall later hides state,
        // merchant, phone and create-date text.
        if (orderInfo.getCustomerName() != null && !"".equals(orderInfo.getCustomerName())) {
            nameAndCall = new StringBuffer(orderInfo.getCustomerName());
        }
        // Sex "1" appends the sir form and any other non-empty value the miss form; with no
        // customer name, no suffix is added.
        if (orderInfo.getCustomerSex() != null && !"".equals(orderInfo.getCustomerSex()) && nameAndCall != null) {
            if ("1".equals(orderInfo.getCustomerSex())) {
                nameAndCall.append(getString(R.string.sir));
            } else {
                nameAndCall.append(getString(R.string.miss_customer));
            }
        }

        // 2计算价格--处理
        // 设置金额
        String tempTotalPrice = "";
		// The stored fee is an integer divided by 100 to two decimals, so 12345 shows as 123.45.
		// If that fails, the raw value shows; a null fee shows the error label.
		if (orderInfo.getTotalFee() != null) {
			try {
				tempTotalPrice = MerchantUtils.divideToTwoDecimals(
						Double.valueOf(orderInfo.getTotalFee().intValue())
								.doubleValue(), 100.0)
						+ "";
			} catch (Exception e) {
				tempTotalPrice = orderInfo.getTotalFee() + "";
			}
		} else {
			tempTotalPrice = "价格出错(null)";
		}
		// 设置标题名称
		String tempAllPrice = getString(R.string.order_all_price)
				+ "<font color = #CC4F60>" + tempTotalPrice + "</font>元";
		// The service-fee note goes right after the colored amount, inside the same HTML string.
		if (serviceFee > 0) {
			tempAllPrice += "(含服务费：" + serviceFee + "元)";
		}
		totalFeeText.setText(Html.fromHtml(tempAllPrice));
        
        // The fee breakdown runs only when the pay flag is "Y" and a fee list exists; otherwise
        // the whole fee block is hidden.
        if ("Y".equals(orderInfo.getPayFlag()) && orderInfo.getOrderFeeList() != null) {		//只在已支付状态进行处理
        	// 获得费用列表中的消费券总金额
        	StringBuffer tempFeeList = new StringBuffer();
        	// This is the sum of COUPON amounts in stored hundredths, and it is divided by 100
        	// only after the loop.
        	Integer couponTotal = 0; 	//消费券优惠的金额
			for (int i = 0; i < orderInfo.getOrderFeeList().size(); i++) {
				try {
					// 设置打折信息
					if ("COUPON".equals(orderInfo.getOrderFeeList().get(i)
							.getItemType())) {
						// Each item adds one "name：amount元" line, and COUPON items also add to
						// couponTotal.
						couponTotal += orderInfo.getOrderFeeList().get(i)
								.getAmount().intValue();
					}
					// 费用明细列表
					tempFeeList.append(orderInfo.getOrderFeeList().get(i)
							.getItemName()
							+ "："
							+ MerchantUtils.divideToTwoDecimals(Double.valueOf(
									orderInfo.getOrderFeeList().get(i)
											.getAmount().intValue())
									.doubleValue(), 100.0) + "元\n");
				} catch (Exception e) {
					// A failing item adds its index and an error note with no newline, and the
					// loop goes on to the next item.
					tempFeeList.append(i + "该项" + "出错");
					e.printStackTrace();
				}
			}
        	// The text is set even when every item failed, so the view then shows only error
        	// notes.
        	feeListText.setText(tempFeeList.toString());
        	
        	// Worked example: fee 20000, charge 15000 and coupons 3000 give a discount of 200.0 −
        	// 150.0 = 50.0. Coupons take 30.0 of it and the member card the remaining 20.0, shown
        	// as 折扣金额 50.0 (消费券 30.0 会员卡抵扣 20.0).
        	try {
        		// 第一步设置总金额
        		double totalPrice = MerchantUtils.divideToTwoDecimals(Double.valueOf(orderInfo.getTotalFee().intValue()).doubleValue(), 100.0);
        		// 第二步减去实际支付的钱，得到打折的价格差
        		double charge = MerchantUtils.divideToTwoDecimals(
        				Double.valueOf(orderInfo.getGetCharge().intValue()).doubleValue(), 100.0);
        		// From here on, totalPrice holds the total discount, meaning the fee minus what
        		// was actually charged.
        		totalPrice = MerchantUtils.subtract2(totalPrice, charge);

        		// 打折后再获得打折的消费券抵扣金额
        		double cPriceValue = MerchantUtils.divideToTwoDecimals(Double.valueOf(couponTotal.intValue()).doubleValue(),100.0);

        		// 第四步:获取会员卡抵扣的价格
        		double memberCardPrice = 0.0;
        		// The card's share is whatever discount the coupons do not cover, and it stays 0.0
        		// when coupons equal or exceed the discount.
        		if (MerchantUtils.subtract2(totalPrice, cPriceValue) > 0) {
        			memberCardPrice = MerchantUtils.subtract2(totalPrice, cPriceValue);
        		} 

        		// 第五步:显示折扣信息
        		if (totalPrice > 0) {
        			// The discount line shows only for a positive discount, and each part shows
        			// only when above zero, so the parentheses can be empty.
        			String tempDiscount = "折扣金额：" + "<font color = #CC4F60>" + totalPrice + "</font>元(";// 共计折扣
        			if (cPriceValue > 0) {
        				tempDiscount += "消费券<font color = #CC4F60>" + cPriceValue
        						+ "</font>元  ";
        			}

        			if (memberCardPrice > 0) {
        				tempDiscount += ("会员卡抵扣<font color = #CC4F60>" + memberCardPrice + "</font>元");
        			}
        			tempDiscount += ")";
        			discountText.setText(Html.fromHtml(tempDiscount));
        			// 如果实际打折，显示折扣金额
        			discountText.setVisibility(View.VISIBLE);
        		} else {
        			// 如果没有打折，不显示折扣金额
        			discountText.setVisibility(View.GONE);
        		}

        		// 计算实际支付的
        		String tempCharge = "实收金额：" + "<font color = #CC4F60>"
        				+ ((charge > 0) ? charge : 0) + "</font>元";
        		// A negative charge is shown as 0.
        		paidText.setText(Html.fromHtml(tempCharge + ""));
        	} catch (Exception e) {
        		paidText.setText("该项出错");
        		discountText.setText("该项出错");
        		e.printStackTrace();
        	}
        	
        	// 获得打折原因说明
        	if(orderInfo.getDiscountReason() != null){
        		// A null reason hides the row, but an empty string still shows an empty row.
        		discountReasonText.setVisibility(View.VISIBLE);
        		discountReasonText.setText(orderInfo.getDiscountReason());
        	}else{
        		discountReasonText.setVisibility(View.GONE);
        	}
        	// Set after the fee texts, so the block appears already filled.
        	feeLayout.setVisibility(View.VISIBLE);
        }else{
        	feeLayout.setVisibility(View.GONE);
        }
        
        // 3计算并显示订单状态
        if (orderInfo.getOrderState() != null && !"".equals(orderInfo.getOrderState()) && nameAndCall != null) {
            // The customer's name and title go on a second line under the state.
            stateText.setText(getString(R.string.order_state) + orderInfo.getOrderState() + "\n" + nameAndCall.toString());
        }

        // 显示商家名
        if (orderInfo.getMerchantName() != null && !"".equals(orderInfo.getMerchantName()) && nameAndCall != null) {
            merchantNameText.setText(orderInfo.getMerchantName());
        }
        // 显示联系人电话
        if (orderInfo.getContactPhone() != null && !"".equals(orderInfo.getContactPhone()) && nameAndCall != null) {
            phoneText.setText(orderInfo.getContactPhone());
        }
        // 下单时间
        if (orderInfo.getOrderCreateDate() != null && !"".equals(orderInfo.getOrderCreateDate()) && nameAndCall != null) {
            createDateText.setText(MerchantUtils.formatDate(orderInfo.getOrderCreateDate(), "yyyy-MM-dd HH:mm:ss"));
        }

        // 地址，若地址为null，则不显示
        if (orderInfo.getSendAddr() != null) {
            // A null address leaves the layout's text in place rather than clearing it.
            addressText.setText(orderInfo.getSendAddr());
        }
        // 附加要求
        if (orderInfo.getAddRequire() != null) {
            requireText.setText(orderInfo.getAddRequire());
        }
        // 显示发票抬头
        if("Y".equals(orderInfo.getReceiptFlag()) && orderInfo.getReceiptTitle() != null){
        	// The receipt row shows only when the receipt flag is "Y" and a title exists.
        	receiptLayout.setVisibility(View.VISIBLE);
        	receiptTitleText.setText(orderInfo.getReceiptTitle());
        }else{
        	receiptLayout.setVisibility(View.GONE);
        }
        // 显示订单房间列表中的房间信息，入离时间取第一个房间的
        if(orderInfo.getOrderRoomList() != null && !orderInfo.getOrderRoomList().isEmpty()){
        		// Only the first room gives the dates and night count, and the adapter uses that
        		// count for every room in the list. If the first entry is null, the dates stay
        		// hidden and nightCount keeps its last value.
        		RoomOrderDetail roomOrder = orderInfo.getOrderRoomList().get(0);
        		if(roomOrder != null){
	        		checkInDate = MerchantUtils.formatDate(roomOrder.getCheckInTime(), "yyyy-MM-dd");
					checkOutDate = MerchantUtils.formatDate(roomOrder.getCheckOutTime(), "yyyy-MM-dd");

					// Both dates are formatted as "yyyy-MM-dd" before daysBetween compares them.
					nightCount = MerchantUtils.daysBetween(checkInDate, checkOutDate);
					checkInLayout.setVisibility(View.VISIBLE);
					checkOutLayout.setVisibility(View.VISIBLE);
					checkInText.setText(checkInDate);
					checkOutText.setText(checkOutDate);
        		}
                // A new adapter is built on every bind, so a reload replaces the whole room list.
                RoomOrderAdapter roomListAdapter = new RoomOrderAdapter(this,orderInfo.getOrderRoomList(), nightCount);
                roomListView.setAdapter(roomListAdapter);
        }
    }

    @Override
    protected void onPause() {
        // The room orders' new-order flag is cleared whenever this page leaves the foreground.
        MerchantUtils.newRoomOrder = false;
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The outer switch checks the result code, and the inner switch checks which launch it
        // answers.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    // When UpdateOrderActivity reports success, the order is fetched again so the
                    // page shows the server's current state.
                    case codeOne:
                        loadOrderDetail();
                        break;
                }
            // The RESULT_OK case falls through to this break, and no other result code does
            // anything.
            case RESULT_CANCELED:
                break;
        }
    }

    @Override
    public void onClick(View clickedView) {
        switch (clickedView.getId()) {
            case R.id.back_layout:
                // Opens UpdateOrderActivity with flag "take" and the current order, using codeOne
                // so its result reloads this page.
                Intent intent = new Intent(this,UpdateOrderActivity.class);
                intent.putExtra("flag", "take");
                intent.putExtra("orderInfo", orderInfo);
                startActivityForResult(intent, codeOne);
                break;
            // Both popups share the same button ids, so one case serves the confirm button in
            // either popup.
            case R.id.bt_confirm_popup:
                confirmAction();
                break;

            case R.id.bt_cancel_popup:
                // The popup to close is chosen by cancelMode, the same mode that decided which one
                // opened.
                if (cancelMode == true) {
                    confirmPopup.dismiss();
                } else {
                    applyPopup.dismiss();
                }
                break;
            case R.id.order_detail_refund_button:
                // cancelMode is set before the popup is built, because showActionPopup and
                // confirmAction both branch on it.
                cancelMode = true;
                showActionPopup();
                break;
            case R.id.order_detail_cancel_button:
                // false selects the apply popup, where a reason can be typed.
                cancelMode = false;
                showActionPopup();
                break;
            case R.id.send_card_text:
            	// Passes the order's user id to SendCardActivity without waiting for a result.
            	Intent sbintent = new Intent(this,SendCardActivity.class);
            	sbintent.putExtra("userId",orderInfo.getUserId());
            	startActivity(sbintent);
            	break;
        }
    }
}
