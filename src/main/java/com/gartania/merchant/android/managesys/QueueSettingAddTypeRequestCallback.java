/*
 * Handles replies for adding a queue type. A failure shows the text from getErrorMessage as a
 * toast. A type-1 success passes the body to handleAddResult. The loader is closed first on both
 * paths, so it is gone before any handler code runs; other types only close it.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class QueueSettingAddTypeRequestCallback extends RequestCallBack<String> {
	final QueueSettingAddTypeActivity activity;
	private int requestType;

	public QueueSettingAddTypeRequestCallback(
			QueueSettingAddTypeActivity poQueueSettingAddTypeActivity, int mType) {
		super();
		this.activity = poQueueSettingAddTypeActivity;
		this.requestType = mType;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();
		MerchantUtils.showToast(this.activity, MerchantUtils.getErrorMessage(e, s));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (this.requestType) {
		default:
			break;
		case 1:
			MerchantUtils.log(getClass(), "ADD_QUEUE_MODEL："
					+ responseInfo.result);
			this.activity.handleAddResult(responseInfo.result);
		}
	}
}
