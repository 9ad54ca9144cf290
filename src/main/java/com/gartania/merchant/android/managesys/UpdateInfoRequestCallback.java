package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * requestType 1 saves merchant info, 2 loads merchant types and 3 changes the password. Unknown
 * types only dismiss the loading indicator.
 */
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
		// Failures only toast the error and never reach the handlers below.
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
					+ (String) responseInfo.result);
			this.activity.handleUpdateResult((String) responseInfo.result);
			break;
		case 2:
			MerchantUtils.log(getClass(), "GET_MERCHANT_TYPE："
					+ (String) responseInfo.result);
			this.activity.handleTypeResponse((String) responseInfo.result);
			break;
		case 3:
			MerchantUtils.log(getClass(), "UPDATE_PWD："
					+ (String) responseInfo.result);
			this.activity.handlePasswordResult((String) responseInfo.result);
		}
	}
}
