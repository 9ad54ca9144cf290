/*
 * Receives the replies to the two HTTP requests of the call-number screen and hands their bodies
 * to CallNumberActivity. Both outcomes first dismiss the loading indicator and stop the list's
 * refresh state. A failure shows the error text with an alert icon through showLoadingList, and a
 * success is routed by requestCode.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 处理获取待叫号信息及叫号Http请求回调
 * 
 *
 */
class CallNumberRequestCallback extends RequestCallBack<String> {
	
	final CallNumberActivity activity;
	/**
	 * A value of 1 sends the waiting-queue info to handleResult and 2 sends the call result to
	 * handleOperateResult; other values are ignored.
	 */
	private int requestCode;

	public CallNumberRequestCallback(CallNumberActivity activity,
			int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		LoadingHelper.dismiss();
		activity.listView.stopRefresh();
		MerchantUtils.showLoadingList(activity, activity.callNumbers,
				MerchantUtils.getErrorMessage(exception, msg),
				R.drawable.ic_alert, activity.listView,activity);
	}
	
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		activity.listView.stopRefresh();

		switch (requestCode) {
		case 1:
			MerchantUtils.logDebug(getClass(), "GET_CALL_NUMBER_INFO: "
					+ responseInfo.result);
			// 处理服务器返回
			activity.handleResult(responseInfo.result);
			break;
		case 2:
			MerchantUtils.logDebug(getClass(), "CALL_NUMBER: "
					+ responseInfo.result);
			// 处理服务器返回
			activity.handleOperateResult(responseInfo.result);
			break;
		default:
			break;
		}

	}
}
