/*
 * Shows a paged list of one merchant's PAY_BILL orders within a date range held as the text of two
 * buttons, which defaults to one month ago through today. loadOrders builds request parameters
 * from the page index and the two button texts, and sendRequest posts them and registers the
 * handler with BaseActivity. OrderQueryCallback then hands the response body to
 * handleOrderResponse, which parses it and fills the orders list that OrderAdapter displays.
 * Refresh and the query button reset pageIndex to 0, while load-more increments it. The date
 * buttons round-trip through ScrollDatePickerActivity and come back through onActivityResult.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 买单订单Activity
 * 
 */
public class DirectBuyOrderActivity extends BaseActivity implements View.OnClickListener, XListViewListener, RefreshListener {

	/**
	 * Package-private so OrderQueryCallback can stop this list's refresh and load-more indicators.
	 */
	XListView orderListView;

	private SimpleDateFormat dateFormat;
	private Button fromDateButton, toDateButton, queryButton;
	/**
	 * Request type handed to OrderQueryCallback, whose onSuccess acts only on the value 1.
	 */
	private final int queryFlag = 1;
	/**
	 * Request codes for the date picker; onActivityResult matches them to decide which button
	 * receives the chosen date.
	 */
	private final int startDateRequest = 2;
	private final int endDateRequest = 3;
	private Calendar calendar;

	private OrderAdapter orderAdapter;
	/**
	 * Zero-based page index; the server is sent pageIndex + 1, so page 0 is requested as page 1.
	 */
	private int pageIndex = 0;
	/**
	 * Shared by reference with OrderAdapter, so handleOrderResponse clears and appends to this
	 * same list and then notifies the adapter.
	 */
	List<OrderInfoNew> orders = new ArrayList<OrderInfoNew>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.dedirectbuy_order_list_activity);

		initViews();
		// Must run after initViews, because the request reads the date range from the button
		// text it sets.
		loadOrders(pageIndex, true);
	}

	@Override
	protected void onPause() {
		// Clears the shared MerchantUtils.newPayBillOrder flag each time this screen leaves the
		// foreground.
		MerchantUtils.newPayBillOrder = false;
		super.onPause();
	}

	protected void initViews() {

		((TextView) findViewById(R.id.title_text)).setText("买单订单");

		orderListView = (XListView) findViewById(R.id.order_list_view);
		fromDateButton = (Button) findViewById(R.id.from_date_button);
		toDateButton = (Button) findViewById(R.id.to_date_button);
		queryButton = (Button) findViewById(R.id.query_button);

		orderAdapter = new OrderAdapter(this, orders);
		// Load-more starts disabled; handleOrderResponse turns it on only after a full page of 10
		// orders arrives.
		orderListView.setPullLoadEnable(false);
		orderListView.setPullRefreshEnable(true);
		orderListView.setXListViewListener(this);
		orderListView.setAdapter(orderAdapter);

		fromDateButton.setOnClickListener(this);
		toDateButton.setOnClickListener(this);
		queryButton.setOnClickListener(this);

		calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		// The default start is one month before today, with the day clamped when the previous
		// month is shorter, e.g. the 31st becomes the 30th.
		calendar.add(Calendar.MONTH, -1);
		// The yyyy-MM-dd pattern matters because openDatePicker splits the button text on "-" into
		// year, month and day.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		fromDateButton.setText(dateFormat.format(calendar.getTime()));
		toDateButton.setText(dateFormat.format(new Date()));
	}

	@Override
	public void onRefresh() {
		// reset
		pageIndex = 0;
		// Pull-to-refresh relies on the list's own indicator, so no progress dialog is shown.
		loadOrders(pageIndex, false);
	}

	@Override
	public void onLoadMore() {
		// Incremented before the request, so the first load-more asks the server for page 2.
		pageIndex++;
		loadOrders(pageIndex, false);
	}

	@Override
	public void onReload() {
		// Requests the current page again without changing pageIndex.
		loadOrders(pageIndex, false);
	}

	/**
	 * 加载订单
	 * 
	 * @param pageIndex
	 */
	private void loadOrders(int pageIndex, boolean isShowProgress) {

		int requestType = queryFlag;

		if (isShowProgress) {
			// Only the first load and the query button show the blocking dialog; the callback
			// dismisses it in both outcomes.
			LoadingHelper.show(this, true);
		}

		// The page size is fixed at 10, which matches the under-10 last-page check in
		// handleOrderResponse; both dates are sent exactly as the buttons show them.
		RequestParams params = dataHelper.queryOrdersByState(Integer.valueOf(pageIndex + 1), Integer.valueOf(10),
				MerchantUtils.getMerchantId(), "PAY_BILL", fromDateButton.getText().toString(), toDateButton.getText().toString(),
				"S");

		sendRequest(params, requestType);
	}

	/**
	 * 发送请求，根据 requestType 指示业务类型
	 * 
	 * 1-查询商家订单
	 * 
	 * @param params
	 * @param requestType
	 */
	private void sendRequest(RequestParams params, int requestType) {

		MerchantUtils.finishRefresh(orderListView);

		OrderQueryCallback callback = new OrderQueryCallback(this, requestType);

		// The handle is stored in currentHandler and httpHandlers, which are inherited from
		// BaseActivity.
		currentHandler = httpUtils.send(HttpMethod.POST, "https://www.shop-server.example/mobile.htm?method=axis", params, callback);

		// add handler
		httpHandlers.add(currentHandler);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// A cancelled pick, or one that returns no data, leaves the button text unchanged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case startDateRequest:
					if (data != null) {
						String startDate = data.getStringExtra("date");
						fromDateButton.setText(startDate);
					}
					break;
				case endDateRequest:
					if (data != null) {
						String endDate = data.getStringExtra("date");
						toDateButton.setText(endDate);
					}
					break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.query_button:
				pageIndex = 0;
				loadOrders(pageIndex, true);
				break;
			case R.id.from_date_button:
				openDatePicker(startDateRequest);
				break;
			case R.id.to_date_button:
				openDatePicker(endDateRequest);
				break;
			default:
				break;
		}
	}

	/**
	 * Reads the chosen button's text and splits it into three parts for the picker; text that does
	 * not yield three parts throws, the catch below absorbs it, and the picker simply does not
	 * open.
	 */
	private void openDatePicker(int requestCode) {
		String date = null;

		try {
			if (startDateRequest == requestCode) {
				date = fromDateButton.getText().toString();
			} else if (endDateRequest == requestCode) {
				date = toDateButton.getText().toString();
			}

			String[] dates = null;

			if (date != null) {
				dates = date.split("-");
			}

			if (dates != null) {
				startDatePicker(requestCode, dates[0], dates[1], dates[2]);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void startDatePicker(int requestCode, String year, String monthOfYear, String dayOfMonth) {

		Intent intent = new Intent(this, ScrollDatePickerActivity.class);
		intent.putExtra("year", year);
		intent.putExtra("month", monthOfYear);
		intent.putExtra("day", dayOfMonth);
		intent.putExtra("typeFlag", "2");
		startActivityForResult(intent, requestCode);
	}

	/**
	 * 处理返回数据
	 * 
	 * @param response
	 */
	final void handleOrderResponse(String response) {
		
		// An empty notice means the list was updated; any other value is shown through
		// showLoadingList after the try block.
		String notice = "";
		try {

			JSONObject resp = new JSONObject(response);
			String returnMsg = MerchantUtils.getJsonString(resp, "returnMsg");

			// returnMsg carries the order array as a JSON string; null, an empty string and "[]"
			// all count as no data.
			if (returnMsg == null || "".equals(returnMsg) || "[]".equals(returnMsg)) {
				notice = "暂无订单数据";
			} else {

				// The TypeToken subclass supplies the generic List<OrderInfoNew> type that Gson
				// needs at runtime.
				Type listType = new OrderListTypeToken(this).getType();
				List<OrderInfoNew> ords = new Gson().fromJson(returnMsg, listType);

				if (ords == null || ords.isEmpty()) {
					notice = "暂无订单数据";
				} else {
					// 不足10条，说明是最后一页了，就不能再刷新了
					if (ords.size() < 10) {
						orderListView.setPullLoadEnable(false);
					} else {
						orderListView.setPullLoadEnable(true);
					}

					if (orders == null) {
						orders = new ArrayList<OrderInfoNew>();
					}
					// Page 0 (first load, refresh or query) replaces the list and later pages
					// append: a refresh that returns 10 orders leaves 10, and a load-more that
					// returns 4 brings the total to 14.
					if (pageIndex == 0 && !orders.isEmpty()) {
						orders.clear();
					}
					orders.addAll(ords);

					if (orderAdapter != null) {
						orderAdapter.notifyDataSetChanged();
					}
					// Returns early so no notice is shown when orders were added.
					return;
				}
			}

		} catch (JSONException | JsonSyntaxException e) {
			// Malformed JSON from either parser shows the generic service error text.
			notice = getString(R.string.service_err_response);
			e.printStackTrace();
		}

		if(! "".equals(notice)) {
			MerchantUtils.showLoadingList(this, orders, notice, R.drawable.direct_buy_ic, orderListView, this);
		}
	}
}
