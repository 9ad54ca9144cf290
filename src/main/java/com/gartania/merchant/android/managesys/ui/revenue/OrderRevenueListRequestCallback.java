/*
 * Delivers the HTTP result of an order revenue request to OrderRevenueListActivity and dismisses
 * the shared loading dialog on either outcome. Failures become a toast built by getErrorMessage;
 * successes are logged and routed by requestType.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OrderRevenueListRequestCallback extends RequestCallBack<String> {
	final OrderRevenueListActivity activity;

	private int requestType;

	public OrderRevenueListRequestCallback(OrderRevenueListActivity activity,
			int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException e, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity,
				MerchantUtils.getErrorMessage(e, msg));
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(getClass(), "result：" + result.result);
		// 1 sends the body to handleListResponse and 2 to handleTotalResponse; other values drop
		// it. The body is passed on as received, with no null or empty check here.
		switch (requestType) {
		case 1:
			activity.handleListResponse(result.result);
			break;
		case 2:
			activity.handleTotalResponse(result.result);
			break;
		default:
			break;
		}
	}

}
