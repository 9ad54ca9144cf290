/*
 * Ends the order query for CaptureActivity: both outcomes hide the loading indicator. A success
 * passes the raw body to handleOrderResponse, and a failure shows a text built from the exception
 * and message.
 */
package com.gartania.merchant.android.managesys.erweima.view;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 扫码后查询订单（BUS11640）的回调
 */
class CaptureRequestCallback extends RequestCallBack<String> {
	final CaptureActivity activity;

	CaptureRequestCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		// The body is logged before any parsing, so unparseable answers still appear in the debug
		// log.
		MerchantUtils.logDebug(getClass(), "QUERY_ORDER_MERCHANT: " + responseInfo.result);
		activity.handleOrderResponse(responseInfo.result);
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity, MerchantUtils.getErrorMessage(error, msg));
	}
}
