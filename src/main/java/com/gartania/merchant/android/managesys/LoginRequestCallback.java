/*
 * Receives the login and version-check replies for LoginActivity and routes each body by
 * requestCode. A failure logs the message, dismisses the loading indicator, updates loginStatus
 * and shows the shared error text as a toast.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 处理登录Http请求回调
 * 
 *
 */
class LoginRequestCallback extends RequestCallBack<String> {
	
	final LoginActivity activity;
	private int requestCode;

	public LoginRequestCallback(LoginActivity activity, int requestCode) {
		this.activity = activity;
		this.requestCode = requestCode;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		MerchantUtils.logDebug(getClass(), "onFailure,msg=" + msg);
		LoadingHelper.dismiss();
		// A loginStatus of 2 is kept as it is; any other value becomes 3.
		if (activity.loginStatus != 2) {
			activity.loginStatus = 3;
		}
		String error = MerchantUtils.getErrorMessage(exception, msg);
		MerchantUtils.showToastText(activity, error);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		switch (requestCode) {
		case 1:
			MerchantUtils.logDebug(getClass(), "USER_LOGIN: "
					+ responseInfo.result);

			// The login body is skipped when the activity is finishing, but the loading indicator
			// is dismissed either way.
			if (!activity.isFinishing()) {
				activity.handleLoginResponse(responseInfo.result);
			}
			LoadingHelper.dismiss();

			break;
		case 6:
			MerchantUtils.logDebug(getClass(), "CHECK_NEWVERSION: "
					+ responseInfo.result);
			// 处理服务器返回信息
			activity.handleVersionResponse(responseInfo.result);
			break;
		default:
			break;
		}
	}

}
