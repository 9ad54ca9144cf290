/*
 * Lists the current merchant's takeaway orders for a date range and optional state filter, fetched
 * 10 at a time through the XListView's pull-to-refresh and load-more. On create the state list is
 * requested first, and handleStatusResponse builds the filter popup and starts the first order
 * search if no orders are held yet. Every request goes through sendRequest, which tags the
 * callback with a request code and records the handle so onDestroy can cancel it. orderGroups is
 * the list handed to the adapter; refreshSummary derives the bottom totals and the confirmable
 * selection from it. The confirm button posts the selected ids, and each per-order result patches
 * or removes rows locally.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView.OnItemClickListener;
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
import com.gartania.merchant.android.managesys.adapter.OrderAdapter2;
import com.gartania.merchant.android.managesys.bean.OrderInfo;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;
import com.gartania.merchant.android.managesys.bean.ParamInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.HttpHandler;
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
 * 外带订单管理
 */
public class TakeAwayOrderActivity extends BaseActivity implements OnClickListener, XListViewListener{

	//请求码
	private final int requestCodeList = 101;
	/**
	 * Request codes passed to sendRequest so that each response can be told apart from the others.
	 */
	private final int requestCodeState = 102;
	private final int requestCodeConfirm = 103;
	
	/**
	 * Despite the names, these three values serve as request codes: 2 and 3 are given to
	 * startActivityForResult for the date picker, and all three are matched against requestCode in
	 * onActivityResult.
	 */
	private final int resultCodeOrderInfo = 1;
	private final int resultCodeStartDate = 2;
	private final int resultCodeEndDate = 3;
	
	/**
	 * Zero-based page index; loadOrderPage sends it to the server plus one.
	 */
	private int pageIndex=0;
	private String startDate = "";
	private String endDate = "";
	//当前选择的状态
	String stateFilter = "";
	//当前页面显示的订单类型
	String orderTypeLabel = "";
	/**
	 * Filter that last produced rows; restored when a later query finds nothing while the old rows
	 * are still shown.
	 */
	String previousStateFilter = "";
	
	/**日历*/
	private Calendar calendar;
	/**日期格式*/
	private SimpleDateFormat sdf;
	/**查询下拉框数组*/
	String[] statusWords;
	List<ParamInfo> statusList;
	
	OrderAdapter2 orderAdapter;
	private HttpHandler<String> httpHandler;
	
	//初始化弹出框内容
	private View contentView;
	private ListView listPopupWindow;
	PopupWindow pop;
	
	XListView orderListView;
	
	/**
	 * Every handle sent is appended here and the list is not pruned, so onDestroy can cancel every
	 * request still pending.
	 */
	private List<HttpHandler<String>> requestHandles = new ArrayList<HttpHandler<String>>();
	
	/**
	 * The same list object is passed to OrderAdapter2 in initViews, so it is changed in place with
	 * clear, addAll and remove.
	 */
	List<OrderInfoNew> orderGroups = new ArrayList<OrderInfoNew>();
	/**
	 * flatOrders is rebuilt by refreshSummary from all groups; selectedOrderIds holds the checked
	 * orders in state WP or P, which the confirm button submits.
	 */
	private List<OrderListInfo> flatOrders = new ArrayList<OrderListInfo>();
	private List<Long> selectedOrderIds = new ArrayList<Long>();
	
	RelativeLayout summaryBar;
	private TextView totalAmountView;
	private TextView paidAmountView;
	private TextView unpaidAmountView;
	private TextView selectedCountView;
	private Button confirmButton;
	private TextView dropdownAnchorView;
	
	
	private Button startDateButton ;
	private Button endDateButton ;
	private Button resetButton;
	private TextView headerTitleView;
	private LinearLayout statusFilterLayout;
	private LinearLayout popupAnchorLayout;
	LoadingOverlay emptyStateView;
	
	/**
	 * Returns null for a null or empty list so that the confirm click sends nothing; otherwise
	 * wraps each id, e.g. ids 5 and 7 become [{"orderId":5},{"orderId":7}]. An id whose put fails
	 * is logged and left out.
	 */
	private JSONArray buildOrderIdArray(List<Long> orderIds){
		if(orderIds == null || orderIds.isEmpty()){
			return null;
		}
		else{
			JSONArray array=new JSONArray();
			for(int index = 0;index < orderIds.size();++index){
				JSONObject object=new JSONObject();
				try {
					object.put("orderId", orderIds.get(index));
					array.put(object);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}
			return array;
		}
		
	}

	private void loadOrderPage(int position) {
		// Page number is position + 1 with a page size of 10, e.g. pageIndex 0 asks for page 1;
		// the dates are read straight from the button texts, and an empty stateFilter is treated
		// elsewhere in this class as no filter.
		RequestParams params = dataHelper.queryOrdersByState(position+1,10, MerchantUtils.getMerchantId(),
				"TAKEAWAY",startDateButton.getText().toString(),
				endDateButton.getText().toString(),stateFilter);
		sendRequest(params,requestCodeList);
	}

	/**
	 * The picker type doubles as the request code, so the chosen date comes back to
	 * onActivityResult under code 2 or 3.
	 */
	private void openDatePicker(int datePickerType,String year,String month,String day){
		Intent intent = new Intent(this, ScrollDatePickerActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		intent.putExtra("typeFlag", "2");
		startActivityForResult(intent, datePickerType);
	}

	/**
	 * Applies an order returned from the detail screen. It reloads everything when the selected
	 * row is unknown, does nothing when state and amount are unchanged, drops the row when its new
	 * state falls outside the active filter, and otherwise patches the row in place.
	 */
	private void applyOrderUpdate(OrderInfo orderInfo){
		boolean needTotalRefresh = true;
		boolean refreshAdapter = false;
		if(orderInfo != null){
			int selectedPosition = orderAdapter.getSelectedPosition();
			int selectedSubPosition = orderAdapter.getSelectedSubPosition();
			// -1 from the adapter means no row is recorded as selected, so the changed order
			// cannot be located and a full reload follows.
			if(selectedPosition == -1 || selectedSubPosition == -1){
				needTotalRefresh = true;
				refreshAdapter = false;
			}else{
				//取得当前所选中的订单信息对象
				OrderListInfo ordifo = orderGroups.get(selectedPosition).getOrderList().get(selectedSubPosition);
				//是否改变付款状态
				boolean isChangePay = false;
				//已支付时比较实收金额，未支付时比较订单金额
				if("Y".equals(orderInfo.getPayFlag())){
					if(!orderInfo.getGetCharge().equals(ordifo.getGetCharge())){
						isChangePay = true;
					}else{
						isChangePay = false;
					}
				}else if("N".equals(orderInfo.getPayFlag())){
					if(!orderInfo.getTotalFee().equals(ordifo.getOrderMoney())){
						isChangePay = true;
					}else{
						isChangePay = false;
					}
				}
				// Same state and no amount change: nothing on screen differs, so neither reload
				// nor redraw.
				if(orderInfo.getState().equals(ordifo.getState()) 
						&& !isChangePay){
					needTotalRefresh = false;
					refreshAdapter = false;
				}else if(!"".equals(stateFilter)
						&& !stateFilter.equals(orderInfo.getState())){
					//选中的订单状态不是当前筛选的状态
					needTotalRefresh = false;
					refreshAdapter = true;
					//本地一张订单的状态改变了，将它从grouplist中移除
					orderGroups.get(selectedPosition).getOrderList().remove(selectedSubPosition);
					
					if(orderGroups.get(selectedPosition).getOrderList().isEmpty()){
						orderGroups.remove(selectedPosition);
					}
				}
				else{
					needTotalRefresh = false;
					refreshAdapter = true;
					
					if("Y".equals(orderInfo.getPayFlag())){
						ordifo.setPayFlag("Y");
						ordifo.setGetCharge(orderInfo.getGetCharge());
					}else if("N".equals(orderInfo.getPayFlag())){
						ordifo.setPayFlag("N");
						ordifo.setOrderMoney(orderInfo.getTotalFee());
					}
					
					if(!orderInfo.getState().equals(ordifo.getState())){
						ordifo.setStateVal(orderInfo.getOrderState());
						ordifo.setState(orderInfo.getState());
					}
					// A checked order that left WP/P is unchecked so it no longer counts in the
					// summary selection.
					if(ordifo.getIsChecked() && !"WP".equals(orderInfo.getState()) 
							&& !"P".equals(orderInfo.getState())){
						ordifo.setIsChecked(false);
					}
				}
			}
		}
		// Full reload: rows and summary are cleared first, so stale data is not shown while
		// onRefresh re-queries from page 0.
		if(needTotalRefresh){
			orderGroups.clear();
			summaryBar.setVisibility(View.GONE);
			//调用接口发起请求
			LoadingHelper.showLoading(this, true);
			onRefresh();
		}else if(refreshAdapter){
			orderAdapter.notifyDataSetChanged();
			// Removing the last row leaves nothing to show, so the empty-state overlay replaces
			// the summary.
			if(orderGroups.isEmpty()){
				summaryBar.setVisibility(View.GONE);
				showEmptyMessage(getString(R.string.toast_no_result_prefix)+orderTypeLabel+getString(R.string.toast_no_result_suffix), R.drawable.no_order);
			}else{
				refreshSummary();
			}
		}
	}
	
	/**
	 * Pull-to-refresh is re-enabled on each send because showEmptyMessage turns it off.
	 * httpHandler only keeps the latest handle; requestHandles keeps them all.
	 */
	private void sendRequest(RequestParams params,int requestCode) {
		orderListView.setPullRefreshEnable(true);
		TakeAwayOrderCallback mCallBack = new TakeAwayOrderCallback(this,requestCode);
		httpHandler = httpUtils.send(HttpMethod.POST, "https://api.example/mobile.htm?method=axis", params, mCallBack);
		requestHandles.add(httpHandler);
	}

	/**
	 * Applies a successful confirmation: with no filter the row's state is updated in place; with
	 * a filter the row is removed, and a group left empty is dropped.
	 */
	private void updateOrderState(Long orderId, String state,String stateVal) {
		if(orderGroups == null || orderId == null){
			return;
		}
		for(int i= 0;i<orderGroups.size();i++){
			List<OrderListInfo> orderList = orderGroups.get(i).getOrderList();
			if(orderList !=null){
				for(int m=0;m<orderList.size();m++){
					if(orderId.equals(orderList.get(m).getOrderId())){
						if("".equals(stateFilter)){
							orderList.get(m).setState(state);
							orderList.get(m).setStateVal(stateVal);
						}else{
							orderList.remove(m);
						}
						break;
					}
				}
				if(orderList.isEmpty()){
					orderGroups.remove(i);
				}
			}
		}
	}
	
	/**
	 * Disables both pull gestures and shows the overlay; tapping it clears the state filter and
	 * reloads from page 0 across all states.
	 */
	void showEmptyMessage(String message,int imgResId) {
		orderListView.setPullRefreshEnable(false);
		//当前页显示没结果时，不能刷新也不能加载下一页
		orderListView.setPullLoadEnable(false);
		emptyStateView.show(message,imgResId);
		emptyStateView.setClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				stateFilter = "";
				onRefresh();
			}
		});
	}
	
	/**
	 * Splits the current button text in yyyy-MM-dd format into year, month and day for the picker;
	 * any exception, such as fewer than three parts, is caught and the picker is not opened.
	 */
	private void showDatePicker(int datePickerType){
		try {
			
			String[] date = null;
			String value=null;
			if(resultCodeStartDate == datePickerType){
				value = startDateButton.getText().toString();
			}else if(resultCodeEndDate == datePickerType){
				value = endDateButton.getText().toString();
			}
			if(value != null){
				date = value.split("-");
				for(int k=0;k<date.length;k++){
					MerchantUtils.logDebug(getClass(), date[k]);
				}
			}
			if(date != null){
				openDatePicker(datePickerType,date[0], date[1],date[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses an order page: an empty, null or "[]" returnMsg, or an empty parsed list, becomes the
	 * no-result message. A non-empty page replaces the rows when pageIndex is 0 and is appended
	 * otherwise.
	 */
	void handleOrderListResponse(String result){
		String msg = "";
		try {
			JSONObject object = new JSONObject(result);
			String orderMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if(orderMsg == null || "".equals(orderMsg) || "[]".equals(orderMsg)){
				msg = getString(R.string.toast_no_result_prefix)+orderTypeLabel+getString(R.string.toast_no_result_suffix);
			} else{
				Gson gson = new Gson();
				Type type = new TakeAwayOrderInfoListTypeToken(this).getType();
				List<OrderInfoNew> orderInfos = gson.fromJson(orderMsg, type);
				if(orderInfos != null && !orderInfos.isEmpty()){
					orderListView.setPullRefreshEnable(true);
					// A page shorter than the page size of 10 is taken as the last one, e.g. 7
					// rows turn load-more off.
					if(orderInfos.size()<10){
						orderListView.setPullLoadEnable(false);
					}else{
						orderListView.setPullLoadEnable(true);
					}
					
					//查询成功，用一个临时变量保存当前stateFilter
					previousStateFilter = stateFilter;
					
					if(orderGroups!=null){
						if(pageIndex == 0){
							orderGroups.clear();
						}
						orderGroups.addAll(orderInfos);
					}else{
						orderGroups = new ArrayList<OrderInfoNew>();
						orderGroups.addAll(orderInfos);
					}
					
					if(orderAdapter != null){
						orderAdapter.notifyDataSetChanged();
						if(pageIndex == 0){
							// A fresh first page scrolls the list to position 1.
							orderListView.setSelection(1);
						}
					}
					//刷新底部汇总面板
					refreshSummary();
				}else{
					msg = getString(R.string.toast_no_result_prefix)+orderTypeLabel+getString(R.string.toast_no_result_suffix);
				}
			}
		} catch (JSONException e) {
			msg = getString(R.string.toast_error_entry);
			e.printStackTrace();
		}
		// With no rows at all the empty overlay is shown; with rows still visible only a toast is
		// shown and the filter reverts to the one those rows came from.
		if(!"".equals(msg)){
			if(orderGroups != null && orderGroups.isEmpty()){
				//没有结果页面
				showEmptyMessage(msg, R.drawable.no_order);
			}else{
				stateFilter = previousStateFilter;
				MerchantUtils.showToastText(this, msg);
			}
		}
	}

	/**
	 * The parameter shadows the field, so callers set the pageIndex field themselves. A start date
	 * after the end date stops the refresh and load-more indicators, hides loading, shows a toast
	 * and sends nothing; an unparseable date is only logged and the request still goes out.
	 */
	private void searchOrders(int pageIndex){
		startDate = startDateButton.getText().toString();
		endDate = endDateButton.getText().toString();
		
		try {
			Date date1 = sdf.parse(startDate);
			Date date2 = sdf.parse(endDate);
			if(date1.compareTo(date2)>0){
				orderListView.stopRefresh();
				orderListView.stopLoadMore();
				LoadingHelper.dismissLoading();
				MerchantUtils.showToast(this, R.string.toast_query_date_order_err);
				return;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		loadOrderPage(pageIndex);
	}
	
	/**
	 * Handles the state list. A null returnMsg, "permission denied" or a JSON error leaves
	 * needTotalRefresh false and ends on the failure overlay; a non-empty list fills statusWords,
	 * builds the popup and shows the filter.
	 */
	void handleStatusResponse(String result){
		String msg = "";
		boolean needTotalRefresh = false;
		try {
			JSONObject object = new JSONObject(result);
			String orderMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if(orderMsg==null){
				msg = getString(R.string.toast_status_load_error);
			}else if("permission denied".equals(orderMsg)){
				PermissionHelper.onPermissionDenied(this);
			}
			else{
				Gson gson = new Gson();
				Type type = new TakeAwayParamListTypeToken(this).getType();
				statusList = gson.fromJson(orderMsg, type);
				if(statusList != null && !statusList.isEmpty()){
					statusWords = new String[statusList.size()];
					for(int i=0;i<statusList.size();i++){
						statusWords[i] = statusList.get(i).getStsWords();
					}
					showStatusPopup();
					statusFilterLayout.setVisibility(View.VISIBLE);
					needTotalRefresh = true;
				}else{
					needTotalRefresh = true;
					statusFilterLayout.setVisibility(View.GONE);
					msg = getString(R.string.toast_status_load_error);
				}
			}
		} catch (JSONException e) {
			msg = getString(R.string.toast_status_load_error);
			needTotalRefresh = false;
			e.printStackTrace();
		}
		
		if(!"".equals(msg))MerchantUtils.showToastText(this, msg);
		
		if(needTotalRefresh){
			// onRefresh already sends an order query with the state request, so orders are
			// searched here only when none are held, which keeps the first page from being fetched
			// twice.
			if(orderGroups.isEmpty()){
				pageIndex = 0;
				searchOrders(pageIndex);
			}
		}else{
			showEmptyMessage(getString(R.string.toast_http_failure), R.drawable.no_order);
		}
	}
	
	/**
	 * returnMsg must be a JSON array of {orderId, msg}, where msg is itself JSON carrying flag,
	 * state and stateVal. Orders with flag "true" are updated locally; the rest are gathered into
	 * one failure toast. Summary, list and empty state are then refreshed.
	 */
	final void handleConfirmResponse(String result){
		String message;
		if((message=MerchantUtils.getJsonValue(result, "returnMsg"))!=null){
			try{
				JSONArray array=new JSONArray(message);
				if(array != null && array.length()>0){
					StringBuffer failedIds=new StringBuffer();
					JSONObject object;
					String msg;
					Long orderId;
					String flag;
					String state;
					String stateVal;
					for(int index=0;index<array.length();++index){
						object=array.getJSONObject(index);
						orderId=object.getLong("orderId");
						msg=object.getString("msg");
						flag=MerchantUtils.getJsonValue(msg, "flag");
						state=MerchantUtils.getJsonValue(msg, "state");
						stateVal=MerchantUtils.getJsonValue(msg, "stateVal");
						if("true".equals(flag)){//确认成功了
							updateOrderState(orderId,state,stateVal);
						}else{//确认失败了
							failedIds.append(orderId+"确认失败，原因："+msg+"\n");
						}
					}
					// No failure lines means every listed order was confirmed.
					if("".equals(failedIds.toString())){
						MerchantUtils.showLongToast(TakeAwayOrderActivity.this, "所选订单确认成功");
					}
					else{
						MerchantUtils.showLongToast(TakeAwayOrderActivity.this, failedIds.toString());
					}
				}
			}catch(JSONException exception){
				exception.printStackTrace();
			}
			//刷新底部汇总面板
			refreshSummary();
			orderAdapter.notifyDataSetChanged();
			if(orderGroups.isEmpty()){
				showEmptyMessage(getString(R.string.toast_no_result_prefix)+orderTypeLabel+getString(R.string.toast_no_result_suffix), R.drawable.no_order);
			}
		}else{
			MerchantUtils.showToastText(this, getString(R.string.toast_receipt_message_illegal));
		}
		// Loading is dismissed on every path, including an unusable returnMsg.
		LoadingHelper.dismissLoading();
	}

	/**
	 * The adapter receives checkClickListener, which field initialisation has already created
	 * before onCreate runs. The default range runs from one month before today to today, formatted
	 * yyyy-MM-dd.
	 */
	protected void initViews() {
		emptyStateView = new LoadingOverlay(this);
		orderListView = (XListView) findViewById(R.id.order_flow_refresh_listview);
		headerTitleView = (TextView) findViewById(R.id.headerTitleView);
		popupAnchorLayout = (LinearLayout) findViewById(R.id.popupAnchorLayout);
		startDateButton = (Button) findViewById(R.id.startDateButton);
		endDateButton = (Button) findViewById(R.id.endDateButton);
		resetButton = (Button) findViewById(R.id.resetButton);
		statusFilterLayout = (LinearLayout) findViewById(R.id.statusFilterLayout);
		dropdownAnchorView = (TextView) findViewById(R.id.dropdownAnchorView);
		orderAdapter = new OrderAdapter2(this,orderGroups,checkClickListener);
		
		summaryBar = (RelativeLayout) findViewById(R.id.summaryBar);
		totalAmountView = (TextView) findViewById(R.id.totalAmountView);
		paidAmountView = (TextView) findViewById(R.id.paidAmountView);
		unpaidAmountView = (TextView) findViewById(R.id.unpaidAmountView);
		selectedCountView = (TextView) findViewById(R.id.selectedCountView);
		confirmButton = (Button) findViewById(R.id.confirmButton);
		confirmButton.setOnClickListener(this);
		
		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		calendar.add(Calendar.MONTH,-1);
		sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.getDefault());
		startDateButton.setText(sdf.format(calendar.getTime()));
		endDateButton.setText(sdf.format(new Date()));
	}
	
	@Override
	protected void bindData() {
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(this);
		orderListView.setAdapter(orderAdapter);
		
		startDateButton.setOnClickListener(this);
		endDateButton.setOnClickListener(this);
		resetButton.setOnClickListener(this);
		statusFilterLayout.setOnClickListener(this);
		
		
		headerTitleView.setText(R.string.takeaway_order);
		dropdownAnchorView.setText(getResources().getString(R.string.order_status));
		
	}

	@Override
	public void onRefresh() {
		if(statusList == null || statusList.isEmpty()){
			//请求状态数据
			requestStatusList();
		}
		pageIndex = 0;
		searchOrders(pageIndex);
		
	}
	
	@Override
	public void onLoadMore() {
		if(statusList == null || statusList.isEmpty()){
			//请求状态数据
			requestStatusList();
		}
		pageIndex ++;
		searchOrders(pageIndex);
	}
	
	/**
	 * Both listeners receive this activity; the status listener is attached to the popup list in
	 * showStatusPopup, the check listener to the adapter.
	 */
	OnItemClickListener itemClickListener = new TakeAwayStatusClickListener(this);
	OnClickListener checkClickListener = new TakeAwayCheckClickListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(resultCode == Activity.RESULT_OK){
			switch (requestCode) {
			case resultCodeOrderInfo:
				MerchantUtils.logDebug(getClass(),"onActivityResult");
				if(data != null){
					OrderInfo orderInfo = (OrderInfo) data.getSerializableExtra("OrderInfo");
					applyOrderUpdate(orderInfo);
				}else{
					orderGroups.clear();
					summaryBar.setVisibility(View.GONE);
					//调用接口发起请求
					LoadingHelper.showLoading(this, true);
					onRefresh();
				}
				
				break;
			case resultCodeStartDate:
				if(data != null){
					startDateButton.setText(data.getStringExtra("date"));
				}
				break;
			case resultCodeEndDate:
				if(data != null){
					endDateButton.setText(data.getStringExtra("date"));
				}
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shows the loading overlay before the state request; onCreate calls it, and the order search
	 * follows from handleStatusResponse.
	 */
	private void loadStates() {
		LoadingHelper.showLoading(this, true);
		requestStatusList();
	}
	private void requestStatusList() {
		// Requests the values of the STATE column of ORDER_INFO, used to fill the filter popup.
		RequestParams params2 = dataHelper.queryTableColumn("ORDER_INFO","STATE","");
		sendRequest(params2,requestCodeState);
	}
	
	/**
	 * Popup height is 15 px plus each item's measured height, capped at popupAnchorLayout's
	 * height, e.g. 4 items of 40 px give 175; width is 150 dp. A background drawable is set
	 * together with outside-touchable so that a touch outside can close the popup.
	 */
	private void showStatusPopup(){
		contentView = LayoutInflater.from(this).inflate(R.layout.list_popup_window, null);
		listPopupWindow = (ListView) contentView.findViewById(R.id.my_listpopupwindow);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.list_popup_window_item,statusWords);
		listPopupWindow.setAdapter(adapter);
		int popHeight = 15;
		for(int i=0;i<adapter.getCount();i++){
			View childView = adapter.getView(i, null, listPopupWindow);
			childView.measure(0, 0);
			popHeight += childView.getMeasuredHeight();
		}
		if(popHeight > popupAnchorLayout.getHeight()){
			popHeight = popupAnchorLayout.getHeight();
		}
		pop = new PopupWindow(contentView,MerchantUtils.dpToPx(this, 150.0F), popHeight);
		pop.setFocusable(true);
		pop.setBackgroundDrawable(new BitmapDrawable());
		pop.setOutsideTouchable(true);

		listPopupWindow.setOnItemClickListener(itemClickListener);
		
	}
	
	/**
	 * Rebuilds flatOrders and selectedOrderIds from all groups, then totals only the checked
	 * orders. Only WP or P orders are confirmable. Paid sums getCharge where payFlag is Y, unpaid
	 * sums orderMoney where it is N, each truncated by intValue and divided by 100 for display,
	 * e.g. 1250 paid and 800 unpaid show a total of 20.5元.
	 */
	final void refreshSummary(){
		if(flatOrders != null){
			flatOrders.clear();
		}else{
			flatOrders = new ArrayList<OrderListInfo>();
		}
		
		if(selectedOrderIds != null){
			selectedOrderIds.clear();
		}else{
			selectedOrderIds = new ArrayList<Long>();
		}
		if(orderGroups != null && !orderGroups.isEmpty()){
			for(int i=0;i<orderGroups.size();i++){
				if(orderGroups.get(i) != null){
					flatOrders.addAll(orderGroups.get(i).getOrderList());
				}
				
			}
		}
		Integer checkedOrderNum = 0;
		Integer tobecheckedOrderNum = 0;
		
		Double totalHasPay = 0.0;
		Double totalNotPay = 0.0;
		
		try {
			if(!flatOrders.isEmpty()){
				for(int i=0;i<flatOrders.size();i++){
					if(flatOrders.get(i) != null 
							&& flatOrders.get(i).getIsChecked()){
						checkedOrderNum++;
						String nowStateVal = flatOrders.get(i).getState();
						if("WP".equals(nowStateVal)||"P".equals(nowStateVal) ){
							tobecheckedOrderNum++;
							selectedOrderIds.add(flatOrders.get(i).getOrderId());
						}
						
						if("Y".equals(flatOrders.get(i).getPayFlag())
								&& flatOrders.get(i).getGetCharge() != null){
							totalHasPay = totalHasPay + flatOrders.get(i).getGetCharge().intValue();
						}
						if("N".equals(flatOrders.get(i).getPayFlag()) 
								&& flatOrders.get(i).getOrderMoney() != null){
							totalNotPay += flatOrders.get(i).getOrderMoney().intValue();
						}
					}
					
				}
			}
			if(checkedOrderNum >0){
				totalAmountView.setText("总额："+(totalHasPay+totalNotPay)/100+"元");
				paidAmountView.setText("已支付："+totalHasPay/100+"元");
				unpaidAmountView.setText("待支付："+totalNotPay/100+"元");
				selectedCountView.setText("已选："+checkedOrderNum+"待确认："+tobecheckedOrderNum);
				// With no confirmable order selected, the confirm button is disabled and given the
				// inactive background.
				if(tobecheckedOrderNum < 1){
					confirmButton.setEnabled(false);
					confirmButton.setBackgroundResource(R.drawable.green_btn_nohover);
				}else{
					confirmButton.setEnabled(true);
					confirmButton.setBackgroundResource(R.drawable.custombutton);
				}
				summaryBar.setVisibility(View.VISIBLE);
			}else{
				summaryBar.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			MerchantUtils.showToastText(this, "订单价格有误，请联系客服人员");
			e.printStackTrace();
		}
		
		
	}

	

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.endDateButton:
			showDatePicker(resultCodeEndDate);
			break;
		case R.id.startDateButton:
			showDatePicker(resultCodeStartDate);
			break;
		case R.id.resetButton:
			//loading对话框
			LoadingHelper.showLoading(this, true);
			
			pageIndex = 0;
			searchOrders(pageIndex);
			break;
		case R.id.statusFilterLayout:
			if(pop != null && pop.isShowing()){
				pop.dismiss();
			}else if(pop != null){
				pop.showAsDropDown(dropdownAnchorView,140,0);
			}
			break;
		case R.id.confirmButton:
			JSONArray array=buildOrderIdArray(selectedOrderIds);
			if(array != null){
				//调用接口发起请求
				LoadingHelper.showLoading(this,true);
				sendRequest(dataHelper.submitJsonRequest(array),requestCodeConfirm);
			}
			break;
		
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_takeaway_orders);
		
		initViews();
		bindData();
		
		// sourceType is set while this screen is alive and cleared again in onDestroy.
		MerchantUtils.sourceType = "8";
		loadStates();
	}
	
	@Override
	protected void onDestroy() {
		if(requestHandles !=null && requestHandles.size()>0){
			for(int i=0;i<requestHandles.size();i++){
				requestHandles.get(i).cancel();
			}
			requestHandles.clear();
			requestHandles = null;
		}
		
		if(pop != null){
			pop.dismiss();
			pop = null;
		}
		if(orderAdapter != null){
			orderAdapter = null;
		}
		if(calendar != null){
			calendar = null;
		}
		if(sdf != null){
			sdf = null;
		}
		if(statusList != null){
			statusList.clear();
			statusList = null;
		}
		if(emptyStateView != null){
			emptyStateView = null;
		}
		MerchantUtils.sourceType = "";
		super.onDestroy();
	}
	
	@Override
	protected void onPause() {
		// Clears the newTakeawayOrder flag whenever the screen is paused.
		MerchantUtils.newTakeawayOrder = false;
		super.onPause();
	}
}
