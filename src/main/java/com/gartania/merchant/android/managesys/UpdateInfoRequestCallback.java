/*
 * Routes replies for the merchant info screen by requestType. Type 1 goes to handleUpdateResult, 2
 * to handleTypeResponse and 3 to handlePasswordResult; other types only close the loader. A
 * failure shows the text from getErrorMessage as a toast. The loader is closed before any handler
 * runs.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class UpdateInfoRequestCallback extends RequestCallBack<String> {
	final UpdateInfoActivity activity;
	private int requestType;

	public UpdateInfoRequestCallback(UpdateInfoActivity poUpdateInfoActivity, int mType) {
		super();
		this.activity = poUpdateInfoActivity;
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
			MerchantUtils.log(getClass(), "CHANGE_MERCHANT_INFO："
					+ responseInfo.result);
			this.activity.handleUpdateResult(responseInfo.result);
			break;
		case 2:
			MerchantUtils.log(getClass(), "GET_MERCHANT_TYPE："
					+ responseInfo.result);
			this.activity.handleTypeResponse(responseInfo.result);
			break;
		// Type 3 is the password update reply; it is the last case, so it needs no break.
		case 3:
			MerchantUtils.log(getClass(), "UPDATE_PWD："
					+ responseInfo.result);
			this.activity.handlePasswordResult(responseInfo.result);
		}
	}
}
