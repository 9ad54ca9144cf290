/*
 * Shows the current merchant's group-buy orders as a paged list, filtered by the deliveryFlag
 * extra from the launching intent and by a start/end date range that defaults to the last month.
 * onCreate binds the views and asks for the first page. Pull-to-refresh resets pageIndex to 0, and
 * load-more reuses it. Every load goes through requestOrders, which posts a query built by
 * dataHelper. handleOrderResponse parses the JSON list with Gson, replaces or extends the orders
 * list that was handed to the adapter, and advances pageIndex. Dates picked in
 * ScrollDatePickerActivity come back through onActivityResult as yyyy-MM-dd strings.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.adapter.GroupShopOrderAdapter;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderInfo;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderListInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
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

import org.json.JSONException;
import org.json.JSONObject;

public class GroupShopOrderActivity extends BaseActivity implements
		XListViewListener, RefreshListener {

	private TextView titleView;
	private Button statusButton;
	private Button startDateButton;
	private Button endDateButton;

	private Calendar calendar;
	private SimpleDateFormat dateFormat;

	XListView listView;
	/**
	 * Backing list given to the adapter in initViews; handleOrderResponse changes it in place and
	 * then notifies the adapter.
	 */
	List<com.gartania.merchant.android.managesys.bean.GroupShopOrderListInfo> orders;

	private GroupShopOrderAdapter adapter;

	/**
	 * The two picker request codes let onActivityResult tell which date button a result belongs
	 * to; code 4 is handled there separately for order state changes.
	 */
	final private int startDateRequestCode = 2;
	final private int endDateRequestCode = 3;

	/**
	 * Replaced in initViews by the intent extra, so the launching intent must supply it: initViews
	 * calls equals on the value and a missing extra fails there.
	 */
	private String deliveryFlag = "N";

	/**
	 * Both hold yyyy-MM-dd text; initViews fills them, and onActivityResult replaces them with
	 * picker results. The query reads them as they stand.
	 */
	private String startDate = "";
	private String endDate = "";

	/**
	 * pageIndex down refresh
	 */
	int pageIndex = 0;

	{
		// Runs before onCreate, so the list exists when initViews hands it to the adapter.
		orders = new ArrayList<GroupShopOrderListInfo>();
	}

	void showDatePicker(int requestCode) {
		try {
			String selectedDate = null;
			// Any request code other than the two date codes leaves selectedDate null, so no
			// picker is launched.
			if (startDateRequestCode == requestCode) {
				selectedDate = startDate;
			} else if (endDateRequestCode == requestCode) {
				selectedDate = endDate;
			}
			String[] dateArray = null;

			if (selectedDate != null) {
				// With the yyyy-MM-dd format the split yields year, month and day, which are
				// passed to the picker in that order; the catch below swallows any failure, such
				// as text without three parts.
				dateArray = selectedDate.split("-");
			}

			if (dateArray != null) {
				launchDatePicker(requestCode, dateArray[0], dateArray[1],
						dateArray[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void launchDatePicker(int requestCode, String year, String month,
			String day) {
		Intent intent = new Intent(this, ScrollDatePickerActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", month);
		intent.putExtra("day", day);
		intent.putExtra("typeFlag", "2");
		// The chosen date comes back in onActivityResult under the same request code, as the
		// "date" extra.
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 请求团购订单数据
	 */
	private void requestOrders(int pageIndex, String deliveryFlag,
			boolean showLoadBar) {

		// Only the parameter is changed: the zero-based count of loaded pages becomes the
		// one-based page number the server expects, so field value 0 asks for page 1; the
		// pageIndex field moves only in handleOrderResponse.
		pageIndex += 1;

		if (showLoadBar) {
			LoadingHelper.show(this, true);
		}

		// Page size 10 must match the threshold in handleOrderResponse that decides whether more
		// pages exist. Request type 1 is handed to the callback.
		sendRequest(dataHelper.queryDeliveryOrders(pageIndex, 10,
				MerchantUtils.getMerchantId(), startDate, endDate,
				deliveryFlag), 1);

	}

	private void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.finishRefresh(listView);
		OrderListCallback callback = new OrderListCallback(this,
				requestType);
		currentHandler = httpUtils.send(HttpMethod.POST,
				"http://www.merchant-service.example/mobile.htm?method=axis",
				params, callback);
		httpHandlers.add(currentHandler);
	}

	void checkDateRange(int requestCode) {
		boolean right = true;

		try {
			Date startDate = this.dateFormat.parse(this.startDate);
			Date endDate = this.dateFormat.parse(this.endDate);

			// compareTo above zero means the start is after the end; equal dates are accepted. If
			// either string fails to parse, right stays true and the request still goes out.
			if (startDate.compareTo(endDate) > 0) {
				right = false;
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (right) {
			requestOrders(requestCode, deliveryFlag, true);
		} else {
			// Both list indicators and the loading dialog are stopped before the toast, so the
			// rejected range leaves no spinner running.
			this.listView.stopRefresh();
			this.listView.stopLoadMore();
			LoadingHelper.dismiss();
			MerchantUtils.showToast(this, R.string.error_data_range_msg);
		}
	}

	void handleOrderResponse(String response) {
		String errorMsg = "";
		try {
			JSONObject jsonObj = new JSONObject(response);
			String returnMsg = MerchantUtils.getJsonString(jsonObj, "returnMsg");
			// A missing, empty or "[]" returnMsg is treated as "no orders", not as an error, and
			// Gson is not called.
			if (null == returnMsg || "".equals(returnMsg)
					|| "[]".equals(returnMsg)) {
				errorMsg = "暂无团购订单数据!";
			} else {
				Type listType = new OrderListTypeToken(this).getType();
				Gson gson = new Gson();
				List<GroupShopOrderListInfo> data = gson.fromJson(returnMsg,	listType);
				if (null == data || data.isEmpty()) {
					errorMsg = "暂无团购订单数据!";
				} else {

					// A short page means the last page: 7 items turn load-more off. Exactly 10
					// items keep it on, so the next load may come back empty and show the no-data
					// message.
					if (data.size() < 10) {
						this.listView.setPullLoadEnable(false);
					} else {
						this.listView.setPullLoadEnable(true);
					}
					
					if (null != orders) {
						// pageIndex 0 marks the first page or a refresh, so old rows are dropped;
						// later pages are appended.
						if (pageIndex == 0) {
							orders.clear();
						}
						orders.addAll(data);
					} else {
						orders = new ArrayList<GroupShopOrderListInfo>();
						orders.addAll(data);
					}

					if (null != this.adapter) {
						this.adapter.notifyDataSetChanged();
						if (pageIndex == 0){
							this.listView.setSelection(1);
						}
					}
					// Advances only after a non-empty page, so an empty or failed response leaves
					// the next load-more asking for the same page.
					pageIndex++;
				}
			}
		} catch (JSONException e) {
			// Malformed JSON in the outer response falls through to the shared error display
			// below.
			errorMsg = getString(R.string.error_json_data);
		}
		// Only the no-data and JSON-error paths set errorMsg; a successful page leaves it empty
		// and skips the placeholder.
		if (!"".equals(errorMsg)) {
			MerchantUtils.showLoadingList(this, orders, errorMsg,
					R.drawable.wifi,  listView, this);
		}
	}

	private void setClickListeners() {
		statusButton.setOnClickListener(new AllOrdersTabListener(this));
		startDateButton.setOnClickListener(new UsedOrdersTabListener(this));
		endDateButton.setOnClickListener(new RefundedOrdersTabListener(this));
	}

	protected void initViews() {
		listView = (XListView) findViewById(R.id.list_order);
		titleView = (TextView) findViewById(R.id.tab_title);
		statusButton = (Button) findViewById(R.id.btn_order_status);
		startDateButton = (Button) findViewById(R.id.btn_start_date);
		endDateButton = (Button) findViewById(R.id.btn_end_date);

		this.deliveryFlag = getIntent().getStringExtra("deliveryFlag");

		String title;

		// "Y" selects the order-list title; any other value, including the default "N", gets the
		// consumed-coupon title.
		if (deliveryFlag.equals("Y")) {// 团购订单
			title = "团购订单列表";
		} else {
			title = "团购券消费清单";
		}

		titleView.setText(title);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date());

		// Calendar.add clamps to the end of a shorter month, so a start on day 31 becomes the last
		// day of the previous month.
		calendar.add(Calendar.MONTH, -1);
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		
		startDate = dateFormat.format(calendar.getTime());
		endDate = dateFormat.format(new Date());

		startDateButton.setText(startDate);
		endDateButton.setText(endDate);

		// Load-more stays off until handleOrderResponse sees a full page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);

		this.listView.setXListViewListener(this);
		adapter = new GroupShopOrderAdapter(this, orders, 4, deliveryFlag);
		listView.setAdapter(adapter);
	}

	@Override
	public void onRefresh() {
		// Resetting to 0 makes handleOrderResponse clear the list and request page 1.
		pageIndex = 0;
		requestOrders(pageIndex, deliveryFlag, false);
	}

	@Override
	public void onLoadMore() {
		// Uses the pageIndex that handleOrderResponse advanced after the last non-empty page.
		requestOrders(pageIndex, deliveryFlag, false);
	}

	@Override
	public void onReload() {
		LoadingHelper.show(this, true);
		onRefresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled pickers return another result code and leave the stored dates unchanged.
		if (resultCode == Activity.RESULT_OK) {
			String selectedDate;
			switch (requestCode) {
			case startDateRequestCode:
				if (null != data) {
					selectedDate = data.getStringExtra("date");
					// Only the stored value and button text change; the list is not reloaded here.
					startDate = selectedDate;
					startDateButton.setText(selectedDate);
				}
				break;
			case endDateRequestCode:
				if (null != data) {
					selectedDate = data.getStringExtra("date");
					endDate = selectedDate;
					endDateButton.setText(selectedDate);
				}
				break;
			// The new state code and display value are written into the adapter's selected order
			// in place, and the adapter is then notified, without a new request.
			case 4:// 订单状态已变更
				if (data != null){
					String state = data.getStringExtra("state");
					String stateVal = data.getStringExtra("stateVal");
					
					GroupShopOrderInfo order = adapter.getSelectedOrder();
					order.setState(state);
					order.setStateVal(stateVal);
					
					adapter.notifyDataSetChanged();
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_shop_order_list);
		initViews();
		setClickListeners();
		// pageIndex is still 0 here, so the first load asks for page 1 with the loading bar shown.
		requestOrders(pageIndex, deliveryFlag, true);
	}
}
