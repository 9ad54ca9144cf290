/*
 * Shows a paged revenue report for retail orders or room bookings: each page arrives as HTML and
 * is rendered in a WebView, while a second request supplies the totals and page count. onCreate
 * reads filters from the launching Intent in bindData and requests page 1. handleListResponse
 * renders the page and, while the page count is unknown, calls loadTotal, whose reply
 * handleTotalResponse turns into totals and totalPage. The paging buttons do nothing until
 * totalPage is known and non-zero. Every request goes through sendRequest, which records its
 * handler for cancellation in onDestroy.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.RevenueIncomeTotalInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 零售订单收入和包房预约收入
 * 
 */
public class OrderRevenueListActivity extends BaseActivity implements View.OnClickListener {
	private Intent intent;
	/**
	 * Passed to OrderRevenueListRequestCallback as the request type, for page requests and totals
	 * requests respectively.
	 */
	private final int requestListCode = 0x1;
	private final int requestTotalCode = 0x2;
	private LinearLayout filterLayout; // 筛选项布局
	private WebView webView; // 显示网页
	private TextView titleView; // 标题View
	private TextView revenueView, couponView, divideView; // 总收益View、商家现金券总金额View、分成总金额View
	private TextView pageView; // 当前页/总页数View
	private RevenueIncomeTotalInfo incomeTotalInfo; // “我的收益”相关信息
	private String totalRevenue, merchantCashCoupon, systemCashCoupon, merchantDivide, systemDivide; // 总收益、商家现金券总金额、平台现金券总金额、商家分成、平台分成
	/**
	 * Null until a totals reply sets it; while it is null or zero, paging clicks are ignored and
	 * each page reply triggers another totals request.
	 */
	private Integer totalPage; // 总页数
	private Button prevButton, firstButton, lastButton, nextButton;
	private String spinnerOption; // 筛选选项
	private String effDate, expDate, auditStatus, orderType; // 起始日期、结束日期、审核状态、销售类型
	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
	private HttpHandler<String> httpHandler;
	/**
	 * One-based index of the page sent with each page request.
	 */
	private int currentPage = 1; // 当前页数，默认为第一页，即1

	// 来自“零售订单收益”界面(1)；来自“包房预约收益”界面(2)
	private int typeFlag = 0;

	/**
	 * Requests one page of 10 rows with the filters set in bindData. Both ids are parsed with
	 * Long.valueOf, so a non-numeric id throws NumberFormatException rather than showing a toast.
	 */
	private void loadPage(int currentPage, String merchantId, String accountId) {
		if (merchantId == null) {
			MerchantUtils.showToast(this, R.string.err_content_merchant_id_null);
			return;
		}
		if (accountId == null) {
			MerchantUtils.showToast(this, R.string.err_content_account_id_null);
			return;
		}
		RequestParams params = dataHelper.queryAccountWithdrawals(currentPage, 10, Long.valueOf(merchantId), Long.valueOf(accountId), effDate, expDate, auditStatus, orderType);
		sendRequest(params, requestListCode);
	}

	private void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.logDebug(getClass(), "connect to web server");
		if (!com.lurencun.android.system.d.a(this)) {
			MerchantUtils.showToast(this, R.string.err_content_network);
			return;
		}
		LoadingHelper.show(this, true);
		OrderRevenueListRequestCallback callback = new OrderRevenueListRequestCallback(this, requestType);
		httpHandler = httpUtils.send(HttpRequest.HttpMethod.POST, "https://www.shop.example/mobile.htm?method=axis", params, callback);
		requestHandlers.add(httpHandler);
	}

	/**
	 * Only the payload under returnMsg is used: a null, null-literal or empty payload shows a
	 * no-data toast and leaves the WebView unchanged, and permission denied is handed to
	 * PermissionHelper.
	 */
	final void handleListResponse(String respMsg) {
		try {
			JSONObject jsonObject = new JSONObject(respMsg);
			String Json = MerchantUtils.getJsonString(jsonObject, "returnMsg");
			if (Json == null || "null".equals(Json) || "".equals(Json)) {
				MerchantUtils.showToast(this, R.string.txt_hint_nodata);
				return;
			}
			MerchantUtils.logDebug(getClass(), Json);
			if ("permission denied".equals(Json)) {
				PermissionHelper.handlePermissionDenied(this);
			} else {
				webView.loadDataWithBaseURL(null, Json, "text/html", "UTF-8", null);
				// Totals are fetched only after a page has rendered and only while totalPage is
				// unknown, so once a non-zero count arrives, later page turns reuse it.
				if (totalPage == null || totalPage == 0) {
					loadTotal(MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
				}
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.err_content_list);
			e.printStackTrace();
		}
	}

	private void loadTotal(String merchantId, String accountId) {
		if (merchantId == null) {
			MerchantUtils.showToast(this, R.string.err_content_merchant_id_null);
			return;
		}
		if (accountId == null) {
			MerchantUtils.showToast(this, R.string.err_content_account_id_null);
			return;
		}
		// Unlike loadPage, merchantId is passed here as a string and only accountId is parsed to a
		// Long; the 10 is the same value loadPage sends as its page size.
		RequestParams params = dataHelper.queryAccountOrders(10, merchantId, Long.valueOf(accountId), effDate, expDate, auditStatus, orderType);
		sendRequest(params, requestTotalCode);
	}

	/**
	 * Fills the three summary labels and the page counter from a RevenueIncomeTotalInfo reply.
	 * Each field is copied only when non-empty, so a blank field keeps whatever value an earlier
	 * reply stored.
	 */
	final void handleTotalResponse(String respMsg) {
		try {
			JSONObject jsonObject = new JSONObject(respMsg);
			String Json = MerchantUtils.getJsonString(jsonObject, "returnMsg");
			if (Json == null || "".equals(Json)) {
				return;
			}
			MerchantUtils.logDebug(getClass(), Json);
			incomeTotalInfo = MerchantUtils.parseJson(Json, RevenueIncomeTotalInfo.class);
			if (incomeTotalInfo == null || "".equals(incomeTotalInfo)) {
				MerchantUtils.showToast(this, R.string.txt_hint_nodata);
				return;
			}
			if (incomeTotalInfo.getTotalRevenue() != null && !"".equals(incomeTotalInfo.getTotalRevenue())) {
				totalRevenue = incomeTotalInfo.getTotalRevenue();
			}
			if (incomeTotalInfo.getMerchantTotalCashCoupon() != null && !"".equals(incomeTotalInfo.getMerchantTotalCashCoupon())) {
				merchantCashCoupon = incomeTotalInfo.getMerchantTotalCashCoupon();
			}
			if (incomeTotalInfo.getMerchantDevide() != null && !"".equals(incomeTotalInfo.getMerchantDevide())) {
				merchantDivide = incomeTotalInfo.getMerchantDevide();
			}
			if (incomeTotalInfo.getSystemTotalCashCoupon() != null && !"".equals(incomeTotalInfo.getSystemTotalCashCoupon())) {
				systemCashCoupon = incomeTotalInfo.getSystemTotalCashCoupon();
			}
			if (incomeTotalInfo.getSystemDevide() != null && !"".equals(incomeTotalInfo.getSystemDevide())) {
				systemDivide = incomeTotalInfo.getSystemDevide();
			}
			if (incomeTotalInfo.getTotalPage() != null && !"".equals(incomeTotalInfo.getTotalPage())) {
				totalPage = incomeTotalInfo.getTotalPage();
				// A total of 0 pages leaves the counter hidden and keeps paging disabled.
				if (totalPage != 0) {
					pageView.setVisibility(View.VISIBLE);
					pageView.setText(getString(R.string.page_current) + currentPage + "/" + totalPage + getString(R.string.page));
				}
			}
			revenueView.setText(getString(R.string.transaction_total) + totalRevenue + getString(R.string.yuan));
			couponView.setText(getString(R.string.merchant_cash_total) + merchantCashCoupon + getString(R.string.yuan));
			// One line joins the platform coupon total with the merchant and platform shares. With
			// values 5, 3 and 2 it shows the total 5, then the shares 3 and 2 in parentheses, each
			// followed by the yuan suffix.
			divideView.setText(getString(R.string.plateform_cash_total) + systemCashCoupon + getString(R.string.yuan) + "（" + getString(R.string.merchant_divide)
					+ merchantDivide + getString(R.string.yuan) + "/" + getString(R.string.plateform_divide) + systemDivide + getString(R.string.yuan) + ")");

		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.err_content_total);
			e.printStackTrace();
		}
	}

	protected void initViews() {
		webView = (WebView) findViewById(R.id.revenue_list_webview);
		titleView = (TextView) findViewById(R.id.tv_content);
		filterLayout = (LinearLayout) findViewById(R.id.revenue_list_panel);
		revenueView = (TextView) findViewById(R.id.revenue_list_total_revenue);
		couponView = (TextView) findViewById(R.id.merchant_cash_total);
		divideView = (TextView) findViewById(R.id.plateform_divide);
		pageView = (TextView) findViewById(R.id.page_counter);
		prevButton = (Button) findViewById(R.id.page_prev_btn);
		prevButton.setOnClickListener(this);
		firstButton = (Button) findViewById(R.id.page_first_btn);
		firstButton.setOnClickListener(this);
		lastButton = (Button) findViewById(R.id.page_last_btn);
		lastButton.setOnClickListener(this);
		nextButton = (Button) findViewById(R.id.page_next_btn);
		nextButton.setOnClickListener(this);
	}

	@Override
	protected void bindData() {
		intent = getIntent();
		effDate = intent.getStringExtra("effDateStr");
		expDate = intent.getStringExtra("expDateStr");
		typeFlag = intent.getIntExtra("typeFlag", 0);
		orderType = intent.getStringExtra("orderType");
		// typeFlag 1 always filters to audited orders and hides the panel. typeFlag 2 shows the
		// panel and maps the spinner text 全部, 已审核 and 未审核 to an empty string, Y and N. Any other
		// spinner text leaves auditStatus null.
		if (typeFlag == 1) {
			// 来自“零售订单收益”界面
			titleView.setText(R.string.retail_order_revenue);
			filterLayout.setVisibility(View.GONE);
			auditStatus = "Y";
		} else if (typeFlag == 2) {
			// 来自“包房预约收益”界面
			titleView.setText(R.string.room_order_revenue);
			filterLayout.setVisibility(View.VISIBLE);
			spinnerOption = intent.getStringExtra("spinnerOptionVal");
			if ("全部".equals(spinnerOption)) {
				auditStatus = "";
			} else if ("已审核".equals(spinnerOption)) {
				auditStatus = "Y";
			} else if ("未审核".equals(spinnerOption)) {
				auditStatus = "N";
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (totalPage == null || totalPage == 0) {
			return; // 如果总页数为空或零，不查询网页显示，当前页数代表是第几页，默认为一
		}
		// Worked case with totalPage 5: next on page 5 gives 5-5=0, not below zero, so it shows
		// page_last; prev on page 1 gives 0, not above zero, so it shows page_max.
		switch (v.getId()) {
		case R.id.page_prev_btn:
			if ((currentPage - 1) > 0) {
				currentPage--;
				loadPage(currentPage, MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
			} else {
				MerchantUtils.showToast(this, R.string.page_max);
			}
			break;
		case R.id.page_first_btn:
			// First and last return early when already on that page, so the counter below is not
			// rewritten; the other branches fall through to it.
			if (currentPage == 1) {
				MerchantUtils.showToast(this, R.string.page_max);
				return;
			} else {
				currentPage = 1;
				loadPage(currentPage, MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
			}
			break;
		case R.id.page_last_btn:
			if (currentPage == totalPage) {
				MerchantUtils.showToast(this, R.string.page_last);
				return;
			} else {
				currentPage = totalPage;
				loadPage(currentPage, MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
			}
			break;
		case R.id.page_next_btn:
			if ((currentPage - totalPage) < 0) {
				currentPage++;
				loadPage(currentPage, MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
			} else {
				MerchantUtils.showToast(this, R.string.page_last);
			}
			break;
		}
		// The counter shows the new page number at once, before the requested page has arrived.
		pageView.setText(getString(R.string.page_current) + currentPage + "/" + totalPage + getString(R.string.page));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_revenue_list_main);

		initViews();
		bindData(); // 进行数据绑定
		// sourceType is a shared static set before the first request and reset to empty in
		// onDestroy.
		MerchantUtils.sourceType = "16";
		loadPage(currentPage, MerchantUtils.getMerchantId(), MerchantUtils.getAccountId());
	}

	@Override
	protected void onDestroy() {
		// 释放意图intent
		if (intent != null) {
			intent = null;
		}
		// 释放收入合计实体类incomeTotalInfo
		if (incomeTotalInfo != null) {
			incomeTotalInfo = null;
		}
		// Handlers stay in the list from sendRequest until here, so this loop also calls cancel on
		// requests that have already completed.
		for (HttpHandler<String> handler : requestHandlers) {
			handler.cancel();
		}
		requestHandlers.clear();
		MerchantUtils.sourceType = "";
		super.onDestroy();
	}
}
