/*
 * Handles HTTP replies for the order list screen. Both outcomes stop the list's refresh and
 * load-more animations. On failure, the loader is dismissed and showLoadingList shows the error
 * with the empty-list icon. On success, requestType 101 hands orders to handleOrderListResponse,
 * 102 hands status words to handleStsWordsResponse, and 103 hands a batch confirmation to
 * handleConfirmResponse.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 订单列表请求回调
 *
 */
class OrderListCallback extends RequestCallBack<String> {
	
	private int requestType;
	
	final OrderListActivity activity;

	public OrderListCallback(OrderListActivity a, int requestType) {
		this.activity = a;
		this.requestType = requestType;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
		// The new filter is rolled back to lastStateFilter only when orders are already on screen;
		// with a null or empty list the newly chosen filter is kept.
		if (activity.orderGroups != null && !activity.orderGroups.isEmpty()) {
			// 已有订单数据时恢复之前的筛选状态
			activity.stateFilter = activity.lastStateFilter;
		}
		MerchantUtils.showLoadingList(activity, activity.orderGroups,
				MerchantUtils.getErrorMessage(error, msg),
				R.drawable.empty_list_icon, activity.orderListView, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
		switch (requestType) {
		case 101:
			MerchantUtils.logDebug(this.getClass(), "QUERY_MERCHANT_ORDER: " + result.result);
			activity.handleOrderListResponse(result.result);
			// The loader is dismissed only after the orders are handled, and only for type 101;
			// this callback leaves it showing for 102 and 103.
			LoadingHelper.dismiss();
			break;
		case 102:
			MerchantUtils.logDebug(this.getClass(), "GET_PARAM: " + result.result);
			activity.handleStsWordsResponse(result.result);
			break;
		case 103:
			MerchantUtils.logDebug(this.getClass(), "BATCH_CONFIRM: " + result.result);
			activity.handleConfirmResponse(result.result);
			break;
		}
	}

}
