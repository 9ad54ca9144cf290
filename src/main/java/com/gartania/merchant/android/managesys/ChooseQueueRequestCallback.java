/*
 * Receives the queue-model and queue-number replies for ChooseQueueActivity. Both outcomes dismiss
 * the loading indicator first. A failure shows the error text with an alert icon through
 * showLoadingList, passing null where the other screens pass their list view, and a success goes
 * to the handler chosen by requestCode.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 处理获取队列模型及队列编号Http请求回调
 * 
 * 
 */
class ChooseQueueRequestCallback extends RequestCallBack<String> {
	
	final ChooseQueueActivity  activity;
	private int requestCode;

	public ChooseQueueRequestCallback(ChooseQueueActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showLoadingList(activity, activity.queueList, MerchantUtils.getErrorMessage(exception, msg),
				R.drawable.ic_alert, null,activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();

		// A value of 1 carries the queue model to handleQueueResponse and 2 carries the submitted
		// queue-number result to handleSubmitResponse; other codes do nothing.
		switch (requestCode) {
		case 1:
			MerchantUtils.logDebug(getClass(), "GET_QUEUE_MODEL: "
					+ responseInfo.result);
			// 处理服务器返回
			activity.handleQueueResponse(responseInfo.result);
			break;
		case 2:
			MerchantUtils.logDebug(getClass(), "GET_QUEUE_NUM: "
					+ responseInfo.result);
			// 处理提交返回结果
			activity.handleSubmitResponse(responseInfo.result);
			break;
		default:
			break;
		}
	}
}
