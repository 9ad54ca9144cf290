/*
 * Handles HTTP replies for the take-away order list. Both outcomes hide the empty-state view and
 * stop the list's refresh and load-more animations. On success, requestType 101 parses orders and
 * then dismisses the loader. Type 102 parses the status list and type 103 handles a batch
 * confirmation.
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
class TakeAwayOrderCallback extends RequestCallBack<String> {
	
	private int requestType;
	
	final TakeAwayOrderActivity activity;

	public TakeAwayOrderCallback(TakeAwayOrderActivity a, int requestType) {
		this.activity = a;
		this.requestType = requestType;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		activity.emptyStateView.hide();
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
		String text = MerchantUtils.getErrorMessage(error, msg);
		// The error fills the empty view only when the order list exists and is empty.
		if (activity.orderGroups != null && activity.orderGroups.size() == 0) {
			activity.showEmptyMessage(text, R.drawable.empty_list_icon);
		} else {
			// 恢复之前状态
			activity.stateFilter = activity.previousStateFilter;
			MerchantUtils.showToastText(activity, text);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		activity.emptyStateView.hide();
		activity.orderListView.stopRefresh();
		activity.orderListView.stopLoadMore();
		switch (requestType) {
		case 101:
			MerchantUtils.logDebug(this.getClass(), "QUERY_MERCHANT_ORDER: " + result.result);
			activity.handleOrderListResponse(result.result);
			// Only type 101 dismisses the loader here; for 102 and 103 this callback leaves it
			// showing.
			LoadingHelper.dismiss();
			break;
		case 102:
			MerchantUtils.logDebug(this.getClass(), "GET_PARAM: " + result.result);
			activity.handleStatusResponse(result.result);
			break;
		case 103:
			MerchantUtils.logDebug(this.getClass(), "BATCH_CONFIRM: " + result.result);
			activity.handleConfirmResponse(result.result);
			break;
		}
	}

}
