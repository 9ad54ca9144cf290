/*
 * Handles the responses to ScanGroupShopActivity's coupon check request. Both paths dismiss the
 * shared loading indicator. A failure toasts the text from MerchantUtils.getErrorMessage. A
 * successful type 1 response is logged and passed raw to the activity's handleResponse.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ScanGroupShopCallback extends RequestCallBack<String> {

	final ScanGroupShopActivity activity;
	private int requestType;

	public ScanGroupShopCallback(final ScanGroupShopActivity activity, final int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(final HttpException arg0, final String arg1) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity,
				MerchantUtils.getErrorMessage(arg0, arg1));
	}

	@Override
	public void onSuccess(final ResponseInfo<String> arg0) {
		LoadingHelper.dismiss();
		// requestType is fixed per instance, so each request needs its own callback. Any type
		// other than 1 gets no further handling after the dialog closes.
		switch (requestType) {
		case 1:
			MerchantUtils.logDebug(getClass(),
					"COUPON_CHECK_REQUEST：" + arg0.result);
			activity.handleResponse(arg0.result);
			break;
		default:
			break;
		}

	}

}
