/*
 * Receives the merchant-info and business-status replies for MerchantInfoActivity, and every
 * outcome first dismisses the loading indicator. A success logs the code with the body, then
 * passes the body to onInfoResponse for code 1 or onStatusResponse for code 3; other codes are
 * ignored.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 处理商家信息获取Http请求回调
 * 
 * 
 */
class MerchantInfoRequestCallback extends RequestCallBack<String> {
	
	final MerchantInfoActivity activity;
	/**
	 * Only 1 and 3 are handled, and 3 also changes how failures are reported.
	 */
	private int requestCode;

	public MerchantInfoRequestCallback(MerchantInfoActivity activity,
			int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		MerchantUtils.logDebug(getClass(), "onFailure: " + msg);
		LoadingHelper.dismiss();

		// A failed status request (code 3) still calls revertBusinessSwitch and shows the raw
		// message. Other failures show the shared error text.
		if (requestCode == 3) {
			activity.revertBusinessSwitch();
			MerchantUtils.showToastText(activity, "网络连接失败：" + msg);
		} else {
			// Failures other than the status request go to the activity's showMessage with an
			// alert icon instead of a toast.
			activity.showMessage(
					MerchantUtils.getErrorMessage(exception, msg),
					R.drawable.ic_alert);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(getClass(), requestCode + "：" + responseInfo.result);

		switch (requestCode) {
		case 1:
			// 处理服务器返回
			activity.onInfoResponse(responseInfo.result);

			break;
		case 3:
			// 处理服务器返回
			activity.onStatusResponse(responseInfo.result);
			break;
		default:
			break;
		}
	}

}
