/*
 * Delivers the reply of the seat update request back to SeatModifyActivity. Either outcome first
 * dismisses the shared loading indicator, and a failure becomes a toast from the error and
 * message. A success body goes to handleResponse only for request type 1, the only type the
 * activity sends.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SeatModifyCallBack extends RequestCallBack<String> {

	private int requestType;
	final SeatModifyActivity activity;
	
	public SeatModifyCallBack(SeatModifyActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity, MerchantUtils.getErrorMessage(error, msg));
	}

	@Override
	public void onSuccess(ResponseInfo<String> resultInfo) {
		LoadingHelper.dismiss();
		switch(requestType) {
		case 1:
			MerchantUtils.logDebug(getClass(), "onSuccess=" + resultInfo.result);
			activity.handleResponse(resultInfo.result);
			break;
		}
	}

}
