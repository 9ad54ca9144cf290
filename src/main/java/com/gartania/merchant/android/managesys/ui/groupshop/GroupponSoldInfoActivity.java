/*
 * Lists the merchant's group-buy sales in pages of 10. loadSoldInfo posts a request for page
 * pageIndex+1. handleSoldResponse parses returnMsg with Gson, clears the list on the first page,
 * appends the rows and advances pageIndex. Load-more is switched off in initViews and nothing here
 * turns it back on, so new loads come from onCreate, pull-to-refresh and onReload.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.GroupponSoldAdapter;
import com.gartania.merchant.android.managesys.bean.GroupponSoldInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class GroupponSoldInfoActivity extends BaseActivity implements
		XListViewListener, RefreshListener {
	private TextView titleView;
	private GroupponSoldAdapter adapter;

	/**
	 * Passed to the callback to tag responses from this screen.
	 */
	private final int requestType = 1;
	XListView listView;
	
	/**
	 * Given to the adapter in initViews; handleSoldResponse changes it in place and then notifies
	 * the adapter.
	 */
	ArrayList<GroupponSoldInfo> soldInfos = new ArrayList<GroupponSoldInfo>();

	/**
	 * pageIndex down refresh
	 */
	private int pageIndex = 0;

	private void loadSoldInfo(int pageIndex, boolean showLoadBar) {
		// Only the parameter changes: field value 0 requests page 1, and the field itself moves in
		// handleSoldResponse.
		pageIndex += 1;
		if (showLoadBar) {
			LoadingHelper.show(this, true);
		}
		RequestParams params = dataHelper.queryGroupPurchasePage(pageIndex, 10,
				MerchantUtils.getMerchantId());
		currentHandler = this.httpUtils.send(HttpMethod.POST,
				"http://www.merchant-service.example/mobile.htm?method=axis",
				params, new GroupponSoldInfoCallback(this, requestType));
		httpHandlers.add(currentHandler);
	}

	final void handleSoldResponse(String response) {

		String data = MerchantUtils.getJsonField(response, "returnMsg");
		// Null or "[]" shows the "no sales" placeholder; any other text is handed to Gson.
		if (null == data || "[]".equals(data)) {
			MerchantUtils.showLoadingList(this, soldInfos, "暂无销售信息", R.drawable.wifi,
					listView, this);
		} else {
			Type listType = new GroupponSoldListTypeToken(this).getType();
			Gson gson = new Gson();
			List<GroupponSoldInfo> list = gson.fromJson(data, listType);
			if (null == list || list.isEmpty()) {
				MerchantUtils.showLoadingList(this, soldInfos, "暂无销售信息",
						R.drawable.wifi, listView, this);
			} else {
				// pageIndex 0 means a first load or a refresh, so earlier rows are replaced rather
				// than extended.
				if (pageIndex == 0) {
					soldInfos.clear();
				}
				// Incremented only after a non-empty page, so empty replies leave the next request
				// on the same page.
				pageIndex++;
				soldInfos.addAll(list);
				adapter.notifyDataSetChanged();
			}
		}
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tab_title);
		listView = (XListView) findViewById(R.id.lv_sold_goods);
		titleView.setText("团购销售数量查询");

		adapter = new GroupponSoldAdapter(this, soldInfos);

		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);

		listView.setXListViewListener(this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new GroupponSoldItemClickListener(this));
	}

	@Override
	public void onRefresh() {
		pageIndex = 0;
		loadSoldInfo(pageIndex, false);
	}

	@Override
	public void onLoadMore() {
		loadSoldInfo(pageIndex, false);
	}

	@Override
	public void onReload() {
		// Unlike onRefresh it keeps pageIndex, so it retries the page that last failed or came
		// back empty, this time with the loading bar.
		loadSoldInfo(pageIndex, true);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.group_shop_sold_information);
		initViews();
		// pageIndex is 0 here, so the first request asks for page 1.
		loadSoldInfo(pageIndex, true);
	}
}
