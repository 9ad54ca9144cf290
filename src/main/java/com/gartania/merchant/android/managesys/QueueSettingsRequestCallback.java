/*
 * Handles replies for the queue settings screen. Type 1 hands the fetched queue list to
 * handleQueueListResponse. Type 2 hands the delete result to handleDeleteResponse. A failure
 * passes the activity's queueList to showLoadFailure with a warning icon and no list view. The
 * loader is closed before either path does anything else.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class QueueSettingsRequestCallback extends RequestCallBack<String> {
	final QueueSettingsActivity activity;
	private int requestType;

	public QueueSettingsRequestCallback(
			QueueSettingsActivity poQueueSettingsActivity, int mType) {
		super();
		this.activity = poQueueSettingsActivity;
		this.requestType = mType;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();
		MerchantUtils.showLoadFailure(this.activity, this.activity.queueList, MerchantUtils
				.getErrorMessage(e, s), R.drawable.toast_icon_warn, null, this.activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (this.requestType) {
		default:
			break;
		case 1:
			MerchantUtils.log(getClass(), "GET_QUEUE_MODEL："
					+ responseInfo.result);
			this.activity.handleQueueListResponse(responseInfo.result);
			break;
		// Type 2 answers the delete that the settings dialog's deleteSelectedQueue sends.
		case 2:
			MerchantUtils.log(getClass(), "DELETE_QUEUE_MODEL："
					+ responseInfo.result);
			this.activity.handleDeleteResponse(
					responseInfo.result);
		}
	}
}
