/*
 * Shows the merchant's REPAST orders as groups of rows in a pull-to-refresh list, filtered by a
 * date range and an optional state, and lets the user check rows and confirm them in one batch.
 * onCreate first fetches the list of states, and a successful state reply builds the state popup
 * and loads page one. Later refreshes, searches and load-more calls go through
 * checkDateRangeAndLoad, loadOrders and sendRequest, and their replies come back through
 * handleOrderListResponse, handleStsWordsResponse or handleConfirmResponse by request code.
 * orderGroups is the list the adapter renders, so every handler edits it in place and then calls
 * refreshTotals, which rebuilds the checked totals, the confirmable id list and the bottom bar.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.adapter.OrderAdapter;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;
import com.gartania.merchant.android.managesys.bean.ParamInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 餐饮订单列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener, XListViewListener, 
													RefreshListener {
	
	/**
	 * The 10x codes tag HTTP requests handed to OrderListCallback through sendRequest; the
	 * single-digit codes are activity result codes checked in onActivityResult, so the two sets
	 * are matched in different places.
	 */
	private final int REQUEST_LIST = 101;							// 请求餐饮订单列表
	private final int REQUEST_STATES = 102;							// 请求餐饮订单状态值列表
	private final int REQUEST_CONFIRM = 103;						// 批量确认订单请求
	private final int RESULT_ORDER_DETAIL = 1;						// 从订单详情页请求返回
	private final int REQUEST_START_DATE = 2;						// 请求起始日期
	private final int REQUEST_END_DATE = 3;							// 请求结束日期
	
	private TextView titleView;
	
	/**
	 * Zero-based page number; loadOrders sends pageIndex + 1, and handleOrderListResponse clears
	 * the old rows only when it is 0.
	 */
	private int pageIndex = 0;										// 当前列表页-1
	
	private LinearLayout filterBar, stsWordsLayout;					// 订单筛选栏、订单状态（单选）
	
	private Button startDateButton, endDateButton, searchButton,	// 开始时间、结束时间、搜索按钮
					confirmButton;									// 批量确认按钮
	
	XListView orderListView;
	
	private TextView anchorView;									// 订单状态列表的定位点
	
	private TextView totalText, paidText, unpaidText,				// 总额、已支付、未支付、已选订单数、待确认订单数
						selectedCountText;
	
	private ListView popupListView;
	
	/**
	 * State options from the server; null or empty means the state list has not loaded, which
	 * makes onRefresh and onLoadMore ask for it again.
	 */
	List<ParamInfo> paramList;
	
	/**
	 * The same list instance is handed to OrderAdapter in initViews, so it is changed in place and
	 * followed by notifyDataSetChanged.
	 */
	List<OrderInfoNew> orderGroups = new ArrayList<OrderInfoNew>();	// 订单列表（父子结构）
	/**
	 * Flattened copy of every row in orderGroups, rebuilt from scratch on each refreshTotals call.
	 */
	private List<OrderListInfo> orderList = new ArrayList<OrderListInfo>();		// 全部的订单
	
	/**
	 * Holds only checked rows whose state is WP or P; refreshTotals rebuilds it and the confirm
	 * button sends it.
	 */
	private List<Long> selectedOrderIds = new ArrayList<Long>();		// 批量确认时勾选的订单的ID集合

	OrderAdapter adapter;											// 订单列表适配器
	
	PopupWindow stsWordsPopup;
	
	RelativeLayout bottomBar;										// 底部计算栏
	
	private String startDate = "", endDate = "";
	
	private View popupView;
	
	private Calendar calendar;
	
	private SimpleDateFormat dateFormat;
	
	/**
	 * stateFilter is the state sent with each list request, with "" meaning no filter;
	 * lastStateFilter is the filter of the last load that returned rows; stateName is inserted
	 * into the no-orders message.
	 */
	String stateFilter = "", lastStateFilter = "", stateName = "";
	
	/**
	 * Labels shown in the state popup, index-aligned with paramList.
	 */
	String[] stsWords;

	protected void initViews() {
		orderListView = (XListView) findViewById(R.id.order_list_view);					// 订单列表
		titleView = (TextView) findViewById(R.id.main_title_bar_text);
		filterBar = (LinearLayout) findViewById(R.id.order_list_filter_bar); 			// 订单筛选栏
		startDateButton = (Button) findViewById(R.id.order_list_date_start_button);		// 开始时间按钮
		endDateButton = (Button) findViewById(R.id.order_list_date_end_button);			// 结束时间按钮
		searchButton = (Button) findViewById(R.id.order_list_search_button);			// 搜索按钮
		stsWordsLayout = (LinearLayout) findViewById(R.id.filer_text_layout);			// 选择订单状态按钮
		anchorView = (TextView) findViewById(R.id.filer_text);
		
		// rowClickListener is already set here because field initializers run before onCreate
		// calls initViews.
		adapter = new OrderAdapter(this, orderGroups, rowClickListener);
		
		bottomBar = (RelativeLayout) findViewById(R.id.order_list_bottom_bar);
		totalText = (TextView) findViewById(R.id.order_list_total_text);
		paidText = (TextView) findViewById(R.id.order_list_paid_text);
		unpaidText = (TextView) findViewById(R.id.order_list_unpaid_text);
		selectedCountText = (TextView) findViewById(R.id.order_list_selected_count_text);
		confirmButton = (Button) findViewById(R.id.order_list_confirm_button);
		confirmButton.setOnClickListener(this);
		
		// The default range runs from one month before today to today, written into the buttons as
		// yyyy-MM-dd text, which is what later date checks and requests read back.
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH, -1);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		
		startDateButton.setText(dateFormat.format(calendar.getTime()));
		endDateButton.setText(dateFormat.format(new Date()));
	}

	@Override
	protected void bindData() {
		// Load-more stays off until handleOrderListResponse receives a full page of 10 groups.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);	// 允许下拉刷新
		orderListView.setXListViewListener(this);	// 下拉刷新与上拉加载回调
		orderListView.setAdapter(adapter);
		
		startDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		stsWordsLayout.setOnClickListener(this);

		titleView.setText(R.string.activity_name_success_order);
		anchorView.setText(getResources().getString(R.string.defualt_order_filter_word));
		
	}


	@Override
	public void onRefresh() {	// 头部刷新
		// Each refresh retries the state list while it is missing; that request runs alongside the
		// list request below.
		if ((paramList == null || paramList.isEmpty())) {
			// 1、请求订单状态值列表
			requestOrderStates();
		}
		
		// 2、刷新订单列表
		pageIndex = 0;
		checkDateRangeAndLoad(pageIndex);
	}

	@Override
	public void onLoadMore() {	// 底部刷新
		if ((paramList == null || paramList.isEmpty())) {
			// 1、请求订单状态值列表
			requestOrderStates();
		}
		
		// The page number is advanced before the date check, and the reply appends to orderGroups
		// because pageIndex is no longer 0.
		checkDateRangeAndLoad(++pageIndex);
	}
	
	/**
	 * Also passed as the RefreshListener to MerchantUtils.showEmptyView, so the empty view's
	 * reload path shows the loading indicator and restarts from page one.
	 */
	@Override
	public void onReload() {
		LoadingHelper.showLoading(this, true);
		onRefresh();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or detail screen changes nothing.
		if(resultCode != RESULT_OK)
			return;
		
		switch (requestCode) {
		case RESULT_ORDER_DETAIL:
			MerchantUtils.log(getClass(), "onActivityResult");
			// Without returned data the edited row cannot be matched, so the whole list is cleared
			// and reloaded from page one.
			if(data != null){
				applyOrderUpdate((OrderInfo) data.getSerializableExtra("OrderInfo"));
			}else{
				orderGroups.clear();
				bottomBar.setVisibility(View.GONE);
				LoadingHelper.showLoading(OrderListActivity.this, true);
				onRefresh();
			}
			return;
		// A picked date only updates the button text; the list is not reloaded until the search
		// button or a refresh reads it.
		case REQUEST_START_DATE:
			if(data != null)
				startDateButton.setText(data.getStringExtra("date"));
			return;
		case REQUEST_END_DATE:
			if(data != null)
				endDateButton.setText(data.getStringExtra("date"));
			return;
		default:
			return;
		}
	}
	
	/**
	 * Applies an order edited on the detail screen to the row the adapter reports as selected. A
	 * null order or a missing group or child position falls back to a full reload; otherwise the
	 * row is touched only when its state or price changed, and is then either removed or updated.
	 */
	private void applyOrderUpdate(OrderInfo orderInfo) {
		boolean isUpdate = false, isRefresh = false;
		if (orderInfo != null) {
			int gId = adapter.getSelectedPosition(), cId = adapter.getSelectedSubPosition();
			if (gId == -1 || cId == -1) {
				isRefresh = true;
			} else {
				OrderListInfo order = orderGroups.get(gId).getOrderList().get(cId);
				// 替换更新的订单信息
				boolean hasNewPrice = false;
				// The compared price depends on the pay flag: getCharge for "Y" rows, the total
				// fee against orderMoney for "N" rows; other flags never count as a price change.
				if("Y".equals(orderInfo.getPayFlag())){
					if(!orderInfo.getGetCharge().equals(order.getGetCharge()))
						hasNewPrice = true;
				}else if("N".equals(orderInfo.getPayFlag())){
					if(!orderInfo.getTotalFee().equals(order.getOrderMoney()))
						hasNewPrice = true;
				}
				if (!orderInfo.getState().equals(order.getState()) || hasNewPrice) {
					isUpdate = true;
					// With an active filter, a row whose new state no longer matches it is
					// dropped, and its group too once that group has no rows left.
					if (!"".equals(stateFilter) && !stateFilter.equals(orderInfo.getState())) {
						orderGroups.get(gId).getOrderList().remove(cId);
						if (orderGroups.get(gId).getOrderList().isEmpty())
							orderGroups.remove(gId);
					} else {
						if("Y".equals(orderInfo.getPayFlag())){
							order.setPayFlag("Y");
							order.setGetCharge(orderInfo.getGetCharge());
						}else if("N".equals(orderInfo.getPayFlag())){
							order.setPayFlag("N");
							order.setOrderMoney(orderInfo.getTotalFee());
						}
						
						if (!orderInfo.getState().equals(order.getState())) {
							order.setStateVal(orderInfo.getOrderState());
							order.setState(orderInfo.getState());
						}
						
						// Only WP and P rows can be confirmed, so a checked row moving to any
						// other state is unchecked and stops counting in the totals.
						if (order.getIsChecked()
								&& !"WP".equals(orderInfo
										.getState())
								&& !"P".equals(orderInfo
										.getState())) {
							order.setIsChecked(false);
						}
					}
				}
			}
		} else {
			isRefresh = true;
		}
		
		// A reload hides the bottom bar until rows are checked again; an in-place edit either
		// shows the empty view or recomputes the totals.
		if (isRefresh) {
			orderGroups.clear();
			bottomBar.setVisibility(View.GONE);
			onReload();
		} else if (isUpdate) {
			adapter.notifyDataSetChanged();
			if (orderGroups.isEmpty()) {
				bottomBar.setVisibility(View.GONE);
				String msg = getString(R.string.no_state_order) + stateName + getString(R.string.please_search_another);
				MerchantUtils.showEmptyView(OrderListActivity.this, orderGroups, msg,
						R.drawable.icon_no_data, orderListView,
						OrderListActivity.this);
			} else {
				refreshTotals();
			}
		}
	}

	private void loadOrders(int pageIndex){
		// Requests page pageIndex + 1 with 10 groups per page, using the dates as shown on the
		// buttons and the current stateFilter.
		sendRequest(dataHelper.queryOrdersByState(pageIndex + 1, 10, MerchantUtils.getMerchantId(), "REPAST", 
				startDateButton.getText().toString(), endDateButton.getText().toString(), stateFilter), REQUEST_LIST);
	}
	
	/**
	 * Blocks the load when the start date falls after the end date, stopping both pull animations
	 * and the loading indicator so the list is not left spinning. Text that fails to parse skips
	 * the check and the load goes ahead.
	 */
	private void checkDateRangeAndLoad(int pageIndex) {
		startDate = startDateButton.getText().toString();
		endDate = endDateButton.getText().toString();
		try {
			// For example a start date one day after the end date compares as 1, so a toast is
			// shown and no request is sent; equal dates compare as 0 and load.
			if (dateFormat.parse(startDate).compareTo(dateFormat.parse(endDate)) > 0) {
				orderListView.stopRefresh();
				orderListView.stopLoadMore();
				LoadingHelper.dismissLoading();
				MerchantUtils.showToastById(this, R.string.start_date_must_be_later_than_end_date);
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		loadOrders(pageIndex); // 2、刷新订单列表
		
	}
	
	/**
	 * Every request, whether list, state list or confirm, goes through here; OrderListCallback
	 * gets the request code with this activity, and each handler is kept in httpHandlers.
	 */
	private void sendRequest(RequestParams params, final int requestCode) {
		MerchantUtils.prepareListRequest(orderListView);
		currentHandler = httpUtils.send(HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis",
				params, new OrderListCallback(this, requestCode));
		httpHandlers.add(currentHandler);
	}
	
	/**
	 * Recomputes the bottom bar from the checked rows across all groups. Amounts are summed as
	 * whole numbers from getCharge for "Y" rows and orderMoney for "N" rows, then shown through
	 * formatDivide with 100.0.
	 */
	final void refreshTotals() {
		if (orderList != null)
			orderList.clear();
		else
			orderList = new ArrayList<OrderListInfo>();

		if (selectedOrderIds != null)
			selectedOrderIds.clear();
		else
			selectedOrderIds = new ArrayList<Long>();
		
		if (orderGroups != null && !orderGroups.isEmpty()) {
			for (int i = 0; i < orderGroups.size(); i++) {
				if (orderGroups.get(i) != null)
					orderList.addAll(orderGroups.get(i).getOrderList());
			}
		}
		
		// For example checked rows with getCharge 1250 ("Y") and orderMoney 300 ("N") give
		// paidMoney 1250 and unpaidMoney 300, and the total passes 1550 with 100.0 to
		// formatDivide.
		Integer selectedCount = 0, confirmCount = 0;
		Double paidMoney = 0d, unpaidMoney = 0d;
		
		try {
			if (!orderList.isEmpty()) {
				for (int i = 0; i < orderList.size(); i++) {
					if (orderList.get(i) != null && orderList.get(i).getIsChecked()) {
						selectedCount++;
						String state = orderList.get(i).getState();
						if("WP".equals(state) || "P".equals(state)) {
							confirmCount++;
							selectedOrderIds.add(orderList.get(i).getOrderId());
						}
						if("Y".equals(orderList.get(i).getPayFlag()) && orderList.get(i).getGetCharge() != null)
							paidMoney += orderList.get(i).getGetCharge().intValue();
						if("N".equals(orderList.get(i).getPayFlag()) && orderList.get(i).getOrderMoney() != null)
							unpaidMoney += orderList.get(i).getOrderMoney().intValue();
					}
				}
			}
			
			// With nothing checked the bar is hidden; with checked rows but none in WP or P the
			// bar shows and the confirm button is disabled and grey.
			if (selectedCount > 0) {
				totalText.setText("总额：" + MerchantUtils.formatDivide(paidMoney + unpaidMoney, 100.0) +"元");
				paidText.setText("已支付：" + MerchantUtils.formatDivide(paidMoney, 100.0) +"元");
				unpaidText.setText("待支付：" + MerchantUtils.formatDivide(unpaidMoney, 100.0) +"元");
				selectedCountText.setText("已选：" + selectedCount + " 待确认：" + confirmCount);
				if(confirmCount < 1){
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundResource(R.drawable.btn_gray);
				}else{
					confirmButton.setEnabled(true);
					confirmButton.setBackgroundResource(R.drawable.btn_yellow);
				}
				bottomBar.setVisibility(View.VISIBLE);
			} else {
				bottomBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			// Any exception while reading amounts or filling the bar ends here and is reported
			// with this toast.
			MerchantUtils.showToast(this, "订单价格有误，请联系客服人员");
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses a list reply whose returnMsg holds a JSON array of order groups read with Gson. Rows
	 * replace the list on page 0 and are appended on later pages; an empty or "[]" reply or a JSON
	 * error becomes the message handled after the parse.
	 */
	void handleOrderListResponse(String datas) {
		String failureResponse = "";
		try {
			JSONObject actual = new JSONObject(datas);
			String returnMsg = MerchantUtils.getJsonString(actual, "returnMsg"); // 响应的JSON串

			if (returnMsg == null || "".equals(returnMsg) || "[]".equals(returnMsg)) {
				failureResponse = getString(R.string.no_state_order) + stateName + getString(R.string.please_search_another);
			} else {
				Type type = new OrderInfoListTypeToken(this).getType();
				List<OrderInfoNew> tempOrderGroups = new Gson().fromJson(returnMsg, type);
				// 表格重新赋值或更新
				if (tempOrderGroups != null && !tempOrderGroups.isEmpty()) {
					// Fewer than 10 groups means there is no further page, so pull-to-load is
					// turned off; a full page turns it on.
					if (tempOrderGroups.size() < 10) { // 不足每页个数，数据加载完毕
						orderListView.setPullLoadEnable(false);
					} else {
						orderListView.setPullLoadEnable(true);
					}
					
					// Only a load that returned rows records the filter, so a failed filter change
					// can be rolled back to it below.
					lastStateFilter = stateFilter; // 只需要在正确时更新
					
					if (orderGroups != null) { // 列表不为空时追加到尾部
						if (pageIndex == 0) {
							orderGroups.clear(); // 清除之前的订单信息
						} 
						orderGroups.addAll(tempOrderGroups);
					} else {
						orderGroups = new ArrayList<OrderInfoNew>();
						orderGroups.addAll(tempOrderGroups);
					}

					if (adapter != null) {
						adapter.notifyDataSetChanged();
						if(pageIndex == 0)
							orderListView.setSelection(1);
					}

					refreshTotals(); // 以下为更新总额，已选订单数，选择按钮状态操作
				} else {
					failureResponse = getString(R.string.no_state_order) + stateName + getString(R.string.please_search_another);
					
				}
			}
		} catch (JSONException e) {
			failureResponse = getString(R.string.json_error2);
		}

		// Both branches show the message: an empty list as the empty view, a non-empty one as a
		// toast over its rows. Only a non-empty list rolls stateFilter back to the filter of the
		// last successful load.
		if (!"".equals(failureResponse)) { // 本次获取订单信息失败
			if (orderGroups == null || orderGroups.isEmpty()) {
				// 当前订单列表为空，根据当前筛选条件提示用户信息
				MerchantUtils.showEmptyView(this, orderGroups, failureResponse,
						R.drawable.icon_no_data, orderListView, this);
			} else {
				// 当前订单列表不为空，刚完成筛选操作时，提示本次请求获取订单信息失败
				stateFilter = lastStateFilter; // 恢复前一次订单筛选条件
				MerchantUtils.showEmptyView(this, orderGroups, failureResponse,
						R.drawable.icon_no_data, orderListView, this);
			}
		}
	}
	
	private void requestOrderStates() {
		sendRequest(dataHelper.queryTableColumn("ORDER_INFO", "STATE", ""), REQUEST_STATES);
	}
	
	/**
	 * Parses the state-list reply into paramList and stsWords, builds the popup and shows the
	 * state selector. "permission denied" goes to PermissionHelper and, like a null reply, ends
	 * with the empty view showing json_error1; an empty list hides the selector but still counts
	 * as success.
	 */
	void handleStsWordsResponse(String datas) {
		boolean success = false;
		String failureResponse = "";
		
		try {
			JSONObject actual = new JSONObject(datas);
			String returnMsg = MerchantUtils.getJsonString(actual, "returnMsg");
			if (returnMsg != null) {
				if ("permission denied".equals(returnMsg)) {
					PermissionHelper.handlePermissionDenied(this);
				} else {
					Type type = new OrderListParamListTypeToken(this).getType();
					paramList = new Gson().fromJson(returnMsg, type);
					
					if(paramList != null && !paramList.isEmpty()) {
						success = true;
						stsWords = new String[paramList.size()];
						for (int i = 0; i < paramList.size(); i++)
							stsWords[i] = paramList.get(i).getStsWords();
						
						showStsWordsPopup();
						stsWordsLayout.setVisibility(View.VISIBLE);
					} else {
						success = true;
						stsWordsLayout.setVisibility(View.GONE);
						failureResponse = getString(R.string.no_states_info);
					}
				}
			} else {
				failureResponse = getString(R.string.no_states_info);
			}
		} catch (JSONException e) {
			failureResponse = getString(R.string.no_states_info);
			e.printStackTrace();
		}
		
		if(!"".equals(failureResponse))
			MerchantUtils.showToast(this, failureResponse);
		
		// On success the first page loads only while no orders are shown, which is how the list
		// first appears after onCreate.
		if (success) {
			if (orderGroups.isEmpty()) {
				pageIndex = 0;
				checkDateRangeAndLoad(pageIndex);
			}
		} else {
			MerchantUtils.showEmptyView(this, orderGroups, getString(R.string.json_error1),
					R.drawable.icon_no_data, orderListView, this);
		}
	}
	
	/**
	 * Builds the state popup once the labels are known; the filter bar's click only toggles it, so
	 * before this runs a tap does nothing.
	 */
	private void showStsWordsPopup() {
		popupView = LayoutInflater.from(this).inflate(R.layout.order_sts_list,
				null);

		popupListView = (ListView) popupView
				.findViewById(R.id.order_sts_listview);
		
		ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this,
				R.layout.order_params_item, stsWords);

		popupListView.setAdapter(itemAdapter);
		// Height is 15 px plus every item's unconstrained measured height, capped at the filter
		// bar's height; for example four 40 px items give 175, which a 120 px bar cuts to 120. The
		// width is 150 dp converted to pixels.
		int count = 15;
		for (int i = 0; i < itemAdapter.getCount(); i++) {
			View temp = itemAdapter.getView(i, null, popupListView);
			temp.measure(0, 0);
			count += temp.getMeasuredHeight();
		}
		count = count > filterBar.getHeight() ? filterBar.getHeight() : count;
		stsWordsPopup = new PopupWindow(popupView, MerchantUtils
				.dipToPx(this, 150.0F), count);
		// Focusable with a background and outside touches enabled, so a tap outside the popup
		// dismisses it.
		stsWordsPopup.setFocusable(true);
		stsWordsPopup.setBackgroundDrawable(new BitmapDrawable());
		stsWordsPopup.setOutsideTouchable(true);
		popupListView.setOnItemClickListener(itemClickListener);
	}

	/* 
	 * popuplistener of order state 
	 */
	AdapterView.OnItemClickListener itemClickListener = new OrderListStatusClickListener(
			this);
	
	/**
	 * After a successful confirm, finds the row with the given id and either rewrites its state
	 * and state value when no filter is active, or removes it when one is; the inner loop stops at
	 * the first match and an emptied group is removed.
	 */
	private void updateOrderState(Long orderId, String state, String stateVal){
		if(orderGroups != null && orderId != null){
			for(int i=0;i<orderGroups.size();i++){
				List<OrderListInfo> orders = orderGroups.get(i).getOrderList();
				if(orders != null){
					for(int j=0;j<orders.size();j++){
						if(orderId.equals(orders.get(j).getOrderId())){
							if("".equals(stateFilter)){
								orders.get(j).setState(state);
								orders.get(j).setStateVal(stateVal);
							}else{
								orders.remove(j);
							}
							break;
						}
					}
					if(orders.isEmpty())
						orderGroups.remove(i);
				}
			}
		}
	}
	
	/**
	 * Parses a batch-confirm reply whose returnMsg is a JSON array of objects with orderId and
	 * msg, where msg is itself JSON with flag, state and stateVal. A "true" flag updates the row;
	 * every other result adds a failure line with the id and raw msg. Totals, list and empty view
	 * are then refreshed, and the loading indicator is dismissed on every path.
	 */
	final void handleConfirmResponse(String response) {
		String returnMsg = MerchantUtils.getJsonValue(response, "returnMsg");
		if(returnMsg != null) {
			try {
				JSONArray jsonArray = new JSONArray(returnMsg);
				if(jsonArray != null && jsonArray.length() > 0) {
					StringBuffer buffer = new StringBuffer();
					for(int i = 0; i < jsonArray.length(); i++) {
						JSONObject jsonObject = jsonArray.getJSONObject(i);
						Long orderId = jsonObject.getLong("orderId");
						String msg = jsonObject.getString("msg");
						String valueArray = MerchantUtils.getJsonValue(msg, "flag");
						String state = MerchantUtils.getJsonValue(msg, "state");
						String stateVal = MerchantUtils.getJsonValue(msg, "stateVal");
						if("true".equals(valueArray))
							updateOrderState(orderId, state, stateVal);
						else
							buffer.append(orderId + "确认失败，原因：" + msg + "\n");
					}
					if("".equals(buffer.toString())) {
						MerchantUtils.showMessageDialog(OrderListActivity.this, "所选订单确认成功");
					} else {
						MerchantUtils.showMessageDialog(OrderListActivity.this, buffer.toString());
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			refreshTotals();
			adapter.notifyDataSetChanged();
			
			if (orderGroups.isEmpty()) {
				String field = getString(R.string.no_state_order) + stateName + getString(R.string.please_search_another);
				MerchantUtils.showEmptyView(OrderListActivity.this, orderGroups, field, R.drawable.icon_no_data, orderListView, this);
			}
		} else {
			MerchantUtils.showToast(this, getString(R.string.json_error3));
		}
		LoadingHelper.dismissLoading();
	}
	
	/**
	 * Shows the loading indicator and requests the state list; the first page of orders loads from
	 * handleStsWordsResponse once that reply succeeds.
	 */
	private void confirmOrder() {
		// 请求订单状态值列表
		LoadingHelper.showLoading(this, true);
		requestOrderStates();
	}
	
    /**
     * 将订单ID列表拼装为JSON数组，列表为空时返回null
     */
    private JSONArray buildOrderIdArray(List<Long> selectedOrderIds){
    	if(selectedOrderIds == null || selectedOrderIds.isEmpty())
    		return null;
    	
    	// For example ids 7 and 9 become [{"orderId":7},{"orderId":9}]; an id whose put throws is
    	// logged and left out.
    	JSONArray jsonArray = new JSONArray();
    	for (int i = 0; i < selectedOrderIds.size(); i++) {
			JSONObject innerObject = new JSONObject();
			try {
				innerObject.put("orderId", selectedOrderIds.get(i));
				jsonArray.put(innerObject);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
    	
    	return jsonArray;
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.filer_text_layout:
			// Toggles the popup, dropped 140 px right of the anchor; it stays null until the state
			// list has loaded.
			if (stsWordsPopup != null && !stsWordsPopup.isShowing()) {
				stsWordsPopup.showAsDropDown(anchorView, 140, 0);
			} else if (stsWordsPopup != null) {
				stsWordsPopup.dismiss();
			}

			break;
		case R.id.order_list_date_start_button:
			pickDateFromField(REQUEST_START_DATE);
			break;
		case R.id.order_list_date_end_button:
			pickDateFromField(REQUEST_END_DATE);
			break;
		// Date-picker results only change the button text, so this is where a new range or filter
		// is applied, always starting again at page 0.
		case R.id.order_list_search_button: // 从第一页重新查询
			LoadingHelper.showLoading(this, true);
			pageIndex = 0;
			checkDateRangeAndLoad(pageIndex);
			break;
		case R.id.order_list_confirm_button:
			// Uses the ids collected by the last refreshTotals; with no checked WP or P rows the
			// array is null and nothing is sent.
			JSONArray selectedOrderIdArray = buildOrderIdArray(selectedOrderIds);// :[{...}，{...}]
			if(selectedOrderIdArray != null){
				LoadingHelper.showLoading(this, true);
				sendRequest(dataHelper.submitJsonRequest(selectedOrderIdArray), REQUEST_CONFIRM);
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Splits the button's yyyy-MM-dd text on "-" into year, month and day for the picker; text
	 * with fewer than three parts throws inside the try and is only logged.
	 */
	private void pickDateFromField(int requestCode) {
		try {
			String dateString = null;
			if(REQUEST_START_DATE == requestCode)
				dateString = startDateButton.getText().toString();
			else if(REQUEST_END_DATE == requestCode)
				dateString = endDateButton.getText().toString();
			
			String[] dates = null;
			if(dateString != null)
				dates = dateString.split("-");
			
			if (dates != null)
				showDatePicker(requestCode, dates[0], dates[1], dates[2]);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The picker returns its choice as the "date" extra, which onActivityResult writes into the
	 * button for requestCode.
	 */
	private void showDatePicker(int requestCode, String year, String month, String day) {
		Intent intent = new Intent(this, ScrollDatePickerActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		intent.putExtra("typeFlag", "2");
		startActivityForResult(intent, requestCode);
	}
	
	/* 
	 * popuplistener of each order item 
	 */
	View.OnClickListener rowClickListener = new OrderListCheckClickListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initViews must run before bindData, which sets listeners on the views it finds;
		// confirmOrder then starts the first state and list requests.
		setContentView(R.layout.order_list);
		initViews();
		bindData();
		MerchantUtils.sourceType = "8";
		confirmOrder();
	}
	
	@Override
	protected void onPause() {
		// Clears the shared new-repast-order flag whenever this screen goes to the background.
		MerchantUtils.newRepastOrder = false;
		super.onPause();
	}
	
	@Override
	protected void onDestroy() {
		// The popup is dismissed before the activity goes so its window is not left attached; the
		// other references are dropped and paramList is emptied.
		if (stsWordsPopup != null) {
			stsWordsPopup.dismiss();
			stsWordsPopup = null;
		}

		if(adapter !=null)
			adapter = null;

		if(calendar != null)
			calendar = null;

		if(dateFormat != null)
			dateFormat = null;

		if(paramList != null) {
			paramList.clear();
			paramList = null;
		}
		
		super.onDestroy();
	}

}
