/*
 * Routes queue-list replies by requestType. Type 1 passes the body to handleQueueList and type 2
 * to handleStatusChange; other types only close the loader. A failure shows the load-failure view
 * for queueItems with no list widget passed. Both success types log under the same tag text.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class QueueListRequestCallback extends RequestCallBack<String> {
	final QueueListActivity activity;
	private int requestType;

	public QueueListRequestCallback(QueueListActivity paramQueueListActivity,
			int mType) {
		super();
		this.activity = paramQueueListActivity;
		this.requestType = mType;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();
		MerchantUtils.showLoadFailure(this.activity, this.activity.queueItems, MerchantUtils
				.getErrorMessage(e, s), R.drawable.toast_icon_warn, null, this.activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (this.requestType) {
		default:
			break;
		case 1:
			MerchantUtils.log(getClass(), "GET_QUEUE_MODEL: "
					+ (String) responseInfo.result);
			this.activity.handleQueueList(
					(String) responseInfo.result);
			break;
		// Type 2 carries the reply to the status change sent from the delete confirmation dialog.
		case 2:
			MerchantUtils.log(getClass(), "GET_QUEUE_MODEL: "
					+ (String) responseInfo.result);
			this.activity.handleStatusChange((String) responseInfo.result);
		}
	}
}
