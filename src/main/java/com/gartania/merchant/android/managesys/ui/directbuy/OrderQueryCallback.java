/*
 * Receives the order query's HTTP result for DirectBuyOrderActivity. Either outcome dismisses the
 * progress dialog and stops the list's refresh and load-more indicators. A failure turns the error
 * into a message shown in the list area through showLoadingList. A success is routed by
 * requestType, and only type 1 is passed to handleOrderResponse.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 
 * 订单查询结果回调
 * 
 */
class OrderQueryCallback extends RequestCallBack<String> {

	final DirectBuyOrderActivity activity;

	/**
	 * 业务类型
	 */
	private int requestType;

	public OrderQueryCallback(DirectBuyOrderActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException error, String msg) {

		LoadingHelper.dismiss();
		activity.orderListView.stopLoadMore();
		activity.orderListView.stopRefresh();

		String errorMessage = MerchantUtils.getErrorMessage(error, msg);

		MerchantUtils.showLoadingList(activity, activity.orders, errorMessage, R.drawable.direct_buy_ic, activity.orderListView, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {

		activity.orderListView.stopLoadMore();
		activity.orderListView.stopRefresh();
		LoadingHelper.dismiss();

		// Any other requestType is ignored once the indicators have stopped.
		switch (requestType) {
		case 1:
			MerchantUtils.logDebug(getClass(), "QUERY_MERCHANT_ORDER: " + info.result);
			activity.handleOrderResponse(info.result);
			break;
		}
	}
}
