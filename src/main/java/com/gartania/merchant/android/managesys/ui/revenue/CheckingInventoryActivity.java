/*
 * Shows a merchant's reconciliation list for one month: the user picks a month, the screen posts a
 * query, and the reply fills a list and a total. The month label in dateView is both display and
 * input, because pickMonth slices the year and month back out of its text to seed the picker. A
 * picker result triggers queryInventory, and the reply body reaches handleResponse. Every request
 * handler is kept so that onDestroy can cancel it. onCreate sends no query; the first one goes out
 * only after a month is picked.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.ScrollDatePickerActivity;
import com.gartania.merchant.android.managesys.adapter.ReconciliationAdapter;
import com.gartania.merchant.android.managesys.bean.ReconciliationInventoryInfo;
import com.gartania.merchant.android.managesys.bean.ReconciliationInventoryInfoMsg;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对账清单界面
 */
public class CheckingInventoryActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Passed to the request callback as the request type, while requestSelectCode is the request
	 * code for the month-picker activity.
	 */
	private final int requestQueryCode = 0x1;
	private final int requestSelectCode = 0x2;

	private final String reportTitle = "对账清单";
	String merchantId;
	String accountId;
	LoadingOverlay loadingOverlay;

	private Calendar calendar;

	// 对账清单 API 查询到的收入的总额
	private TextView titleView, dateView, totalView;
	private ListView listView;
	private UserInfo userInfo;

	// 对账清单年月份
	String selectedDate;

	// 存放所有的请求
	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
	/**
	 * Holds only the most recent request; requestHandlers is the list that onDestroy walks to
	 * cancel them all.
	 */
	private HttpHandler<String> httpHandler;

	private ReconciliationAdapter adapter;

	// Merchant's Inventory
	List<ReconciliationInventoryInfo> inventoryList = new ArrayList<ReconciliationInventoryInfo>();
	private ReconciliationInventoryInfoMsg inventoryMsg;

	protected void initViews() {
		loadingOverlay = new LoadingOverlay(this);

		titleView = (TextView) findViewById(R.id.tv_content);

		dateView = (TextView) findViewById(R.id.checking_inventory_date);
		dateView.setOnClickListener(this);
		totalView = (TextView) findViewById(R.id.checking_inventory_amount_total);
		listView = (ListView) findViewById(R.id.lv_revenue);
		adapter = new ReconciliationAdapter(CheckingInventoryActivity.this, inventoryList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CheckingInventoryItemClickListener(CheckingInventoryActivity.this));
		calendar = Calendar.getInstance();

	}

	@Override
	protected void bindData() {
		titleView.setText(reportTitle);
		// Calendar months are zero-based, so one is added, and values below 10 are zero-padded:
		// index 2 gives 3, shown as 03月. This keeps the two-digit month at characters 5-6, where
		// pickMonth reads it.
		String mStr = (calendar.get(Calendar.MONTH) + 1) + "月";
		if ((calendar.get(Calendar.MONTH) + 1) < 10) {
			mStr = "0" + (calendar.get(Calendar.MONTH) + 1) + "月";
		}
		dateView.setText(calendar.get(Calendar.YEAR) + "年" + mStr);
	}

	/**
	 * 对账清单请求
	 * 
	 * @param merchantId
	 * @param accountId
	 * @param selectedDate
	 */
	void queryInventory(String merchantId, String accountId, String selectedDate) {
		// merchantId and accountId come from the user info read in onCreate, so without it every
		// query stops here with a toast and sends nothing.
		if (merchantId == null || "".equals(merchantId) || accountId == null || "".equals(accountId) || selectedDate == null || "".equals(selectedDate)) {
			MerchantUtils.showToast(this, R.string.err_content_null);
			return;
		}
		RequestParams params = dataHelper.queryWithdrawMonth(merchantId, accountId, selectedDate);
		sendRequest(params, requestQueryCode);
	}

	private void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.logDebug(getClass(), "connect to web server");
		if (!com.lurencun.android.system.d.a(this)) {
			MerchantUtils.showToastText(this, getString(R.string.err_content_network));
			return;
		}
		LoadingHelper.show(this, true);
		CheckingInventoryRequestCallback callback = new CheckingInventoryRequestCallback(this, requestType);
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile.htm?method=axis", params, callback);
		// Each request is recorded so it can be cancelled when the screen is destroyed.
		requestHandlers.add(httpHandler);
	}

	/**
	 * Parses the server reply. The payload sits under returnMsg as a string and is either empty,
	 * the literal permission denied, or JSON for ReconciliationInventoryInfoMsg. Malformed outer
	 * JSON is only logged, and the list and total stay as they were.
	 */
	final void handleResponse(String respMsg) {
		MerchantUtils.logDebug(getClass(), "getReturnMsg：" + respMsg);
		try {
			JSONObject jsonObject = new JSONObject(respMsg);
			String Json = MerchantUtils.getJsonString(jsonObject, "returnMsg");
			// A null or {} payload means no records: the list and total are cleared and the
			// overlay shows the no-data hint, with its click listener attached in showProgress.
			if (Json == null || "{}".equals(Json)) {
				if (inventoryList.size() > 0 && !inventoryList.isEmpty()) {
					inventoryList.clear();
				}
				adapter.notifyDataSetChanged();
				totalView.setText("");
				showProgress(getString(R.string.txt_hint_nodata), R.drawable.hint_norecord);
				return;
			}
			if ("permission denied".equals(Json)) {
				PermissionHelper.handlePermissionDenied(this);
			} else {
				// 构造 JSON 字符串反序列化的信息实例，一次性获取应答
				inventoryMsg = MerchantUtils.parseJson(Json, ReconciliationInventoryInfoMsg.class);
				if (inventoryMsg.getTotal() != null && !"".equals(inventoryMsg.getTotal())) {
					try {
						// The total string is divided by 100 for display, so 12345 shows as
						// 123.45; a non-numeric value blanks the field instead of throwing.
						totalView.setText(Double.valueOf(inventoryMsg.getTotal()) / 100 + "");
					} catch (Exception e) {
						totalView.setText("");
					}
				} else {
					totalView.setText("");
				}
				// The list is cleared before refilling, so each reply replaces the rows rather
				// than appending, and this shared list is what the adapter displays.
				inventoryList.clear();
				if (inventoryMsg.getMerchantWithdrawList() != null && !"".equals(inventoryMsg.getMerchantWithdrawList())) {
					if (inventoryMsg.getMerchantWithdrawList().size() > 0) {
						inventoryList.addAll(inventoryMsg.getMerchantWithdrawList());
					}
				}
				adapter.notifyDataSetChanged();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.checking_inventory_date:
			pickMonth();
			break;

		default:
			break;
		}
	}

	/**
	 * 调用时间选择控件
	 */
	private void pickMonth() {

		try {
			// The label reads year + 年 + two-digit month + 月, so characters 0-3 are the year and
			// 5-6 the month; a shorter label throws inside the try, and the picker simply does not
			// open.
			String datevalue = dateView.getText().toString();
			if (datevalue != null) {
				String yearValue = datevalue.substring(0, 4);
				String dateValue = datevalue.substring(5, 7);
				Intent intent = new Intent(this, ScrollDatePickerActivity.class);
				intent.putExtra("year", yearValue);
				intent.putExtra("month", dateValue);
				intent.putExtra("typeFlag", "3");
				startActivityForResult(intent, requestSelectCode);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The date extra is split into its first four characters as the year and everything from
		// index 5 as the month. The label is rebuilt in the form pickMonth parses, and then the
		// query is sent.
		if (resultCode == RESULT_OK && data != null) {
			selectedDate = data.getStringExtra("date");
			if (selectedDate != null) {
				String year = selectedDate.substring(0, 4);
				String month = selectedDate.substring(5);
				dateView.setText(year + "年" + month + "月");

				queryInventory(merchantId, accountId, selectedDate);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.checking_inventory_main);
		userInfo = MerchantUtils.getUserInfo();
		// sourceType is a shared static set while this screen exists and reset to empty in
		// onDestroy.
		MerchantUtils.sourceType = "15";
		if (userInfo != null && !"".equals(userInfo)) {
			merchantId = userInfo.getMerchantId();
			accountId = userInfo.getAccountId();
		}
		initViews();
		bindData();
	}

	@Override
	protected void onDestroy() {
		// 如果有耗时操作，需要在页面销毁之前将其关闭。 对没有必要继续执行的HttpHandler进行关闭，节省系统资源。
		if (requestHandlers != null && requestHandlers.size() > 0) {
			for (int i = 0; i < requestHandlers.size(); i++) {
				requestHandlers.get(i).cancel();
			}
			requestHandlers.clear();
			requestHandlers = null;
		}
		// 释放 |InventoryMsg
		if (inventoryMsg != null) {
			inventoryMsg = null;
		}
		// 释放 |ReconciliationInventoryInfo|
		if (inventoryList != null) {
			inventoryList.clear();
			inventoryList = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		if (userInfo != null) {
			userInfo = null;
		}
		if (loadingOverlay != null) {
			loadingOverlay = null;
		}
		if (calendar != null) {
			calendar = null;
		}
		MerchantUtils.sourceType = "";
		super.onDestroy();
	}

	/**
	 * Shows the overlay with the given message and icon, and attaches a new
	 * CheckingInventoryClickListener each time it is shown.
	 */
	void showProgress(String message, int iconId) {
		loadingOverlay.show(message, iconId);
		loadingOverlay.setClickListener(new CheckingInventoryClickListener(this));
	}
}
