/*
 * Routes HTTP replies for the queue detail screen by requestType. Type 1 loads queue data, 3
 * handles the clear-all result and 4 handles the status toggle; other types are ignored. Both
 * outcomes first close the loader and stop the list's refresh and load-more indicators, so the
 * list is not left spinning. A failure also rolls back the requested status before showing the
 * error.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class QueueDetailRequestCallback extends RequestCallBack<String> {
	final QueueDetailInfoActivity activity;
	private int requestType;

	public QueueDetailRequestCallback(
			QueueDetailInfoActivity paramQueueDetailInfoActivity,
			int mType) {
		super();
		this.activity = paramQueueDetailInfoActivity;
		this.requestType = mType;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();
		this.activity.queueList.stopRefresh();
		this.activity.queueList.stopLoadMore();

		// A filter click sets requestStatus (for example "N") before loading. A failed load puts
		// lastStatus back, so later page requests use the earlier status again.
		this.activity.requestStatus = this.activity.lastStatus;
		MerchantUtils.showLoadFailure(this.activity, this.activity.queueItems, MerchantUtils
				.getErrorMessage(e, s), R.drawable.toast_icon_warn, this.activity.queueList,
				this.activity);
		// Runs after showLoadFailure so the hint reflects whatever state queueItems was left in.
		this.activity.updateHintVisibility();
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		this.activity.queueList.stopRefresh();
		this.activity.queueList.stopLoadMore();
		switch (this.requestType) {
		default:
			break;
		case 1:
			MerchantUtils.log(getClass(), "GET_USER_LIST："
					+ responseInfo.result);
			this.activity.handleQueueData(responseInfo.result);
			break;
		case 3:
			MerchantUtils.log(getClass(), "DELETE_ALL_USER_LIST："
					+ responseInfo.result);
			this.activity.handleClearResult(responseInfo.result);
			break;
		case 4:
			MerchantUtils.log(getClass(), "CHANGE_STATUS："
					+ responseInfo.result);
			this.activity.handleToggleResult(responseInfo.result);
			break;
		}
	}
}
