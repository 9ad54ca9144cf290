/*
 * Handles the HTTP reply for a take-away order-detail request, dismissing the loader first in
 * every case. On success, the requestType given at construction decides the path. Type 1 reads a
 * boolean result. Types 2 to 5 go through handleStateResponse and add the activity's message to
 * the failure toast. Type 6 only passes the text to parseOrderResponse. On failure, the error text
 * is toasted and the screen stays open.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.app.Activity;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 订单详情请求回调
 */
class TakeAwayOrderDetailsCallback extends RequestCallBack<String> {
	
	/**
	 * Set once by the caller; a value outside 1 to 6 makes onSuccess only dismiss the loader and
	 * log the reply.
	 */
	private int requestType;
	
	final TakeAwayOrderDetailsActivity activity;

	public TakeAwayOrderDetailsCallback(TakeAwayOrderDetailsActivity a, int requestType) {
		this.activity = a;
		this.requestType = requestType;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity,
				MerchantUtils.getErrorMessage(error, msg));
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(this.getClass(), "msg = " + result.result);
		switch (requestType) {
		case 1:
			// Type 1 uses parseBooleanResult, while types 2 to 5 use handleStateResponse, so the
			// two groups read the reply differently.
			boolean success = activity.parseBooleanResult(result.result);
			if (success) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.cancel_order_success));
				// The result is set before finish so the starting screen receives RESULT_OK; types
				// 2 to 5 finish without setting any result.
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
			} else {
				// The type 1 failure toast has no server detail appended, unlike types 2 to 5.
				MerchantUtils.showLongToast(activity,
						activity.getString(R.string.cancel_order_failure));
			}
			break;
		case 2:
			boolean successP = activity.handleStateResponse(result.result);
			if (successP) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.confirm_order_success));
				activity.finish();
			} else {
				// message is read only after handleStateResponse has run on this same response
				// text.
				MerchantUtils.showLongToast(activity, activity.getString(R.string.confirm_order_failure) + activity.message);
			}
			break;
		case 3:
			boolean successQ = activity.handleStateResponse(result.result);
			if (successQ) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.apply_order_success));
				activity.finish();
			} else {
				MerchantUtils.showLongToast(activity, activity.getString(R.string.apply_order_failure) + activity.message);
			}
			break;
		case 4:
			boolean successJ = activity.handleStateResponse(result.result);
			if (successJ) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.revoke_success));
				activity.finish();
			} else {
				MerchantUtils.showLongToast(activity,
						activity.getString(R.string.revoke_failure) + activity.message);
			}
			break;
		case 5:
			boolean successS = activity.handleStateResponse(result.result);
			if (successS) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.refuse_success));
				activity.finish();
			} else {
				MerchantUtils.showLongToast(activity,
						activity.getString(R.string.refuse_failure) + activity.message);
			}
			break;
		case 6:
			// Type 6 shows no toast and keeps the screen open; display is left to
			// parseOrderResponse.
			activity.parseOrderResponse(result.result);
			break;
		}
	}

}
