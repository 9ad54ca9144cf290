/*
 * Completes the HTTP requests of SeatManageActivity, using the request type given at construction
 * to pick the handler for a successful body: 1 for the seat list, 2 for a delete reply and 3 for a
 * state reply. Every outcome dismisses the loading indicator first, and a failure shows its error
 * through the activity's list loading view.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class SeatManageCallBack extends RequestCallBack<String> {

	private int requestType;
	final SeatManageActivity activity;
	
	public SeatManageCallBack(SeatManageActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		// If a state change was in flight, flip selectedState back between N and P with the
		// matching icon and clear stateChanging, so the revert happens once per failed change.
		if (activity.selectedState != null && activity.stateChanging) {
			activity.stateChanging = false;
			
			if ("N".equals(activity.selectedState)) {
				activity.selectedState = "P";
				activity.stateIcon.setBackgroundResource(R.drawable.state_indicator_p);
			} else if ("P".equals(activity.selectedState)) {
				activity.selectedState = "N";
				activity.stateIcon.setBackgroundResource(R.drawable.state_indicator_n);
			}
		}
		
		MerchantUtils.showLoadingList(activity, activity.visibleSeats, MerchantUtils.getErrorMessage(error, msg), R.drawable.error,
				null, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> resultInfo) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(getClass(), "onSuccess=" + resultInfo.result);
		
		switch(requestType) {
		case 1:
			activity.parseSeatList(resultInfo.result);
			break;
		case 2:
			activity.handleDeleteResponse(resultInfo.result);
			break;
		case 3:
			activity.handleStateResponse(resultInfo.result);
			break;
		}
	}

}
