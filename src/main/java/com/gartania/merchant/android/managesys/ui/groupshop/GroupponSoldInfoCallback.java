/*
 * Receives the responses to GroupponSoldInfoActivity's sold-groupon list request. A failure goes
 * to MerchantUtils.showLoadingList with the activity's soldInfos, its list view and the error
 * text. A success stops the list's pull-refresh and load-more indicators, and for request type 1
 * logs the body and passes it to handleSoldResponse. Other types only dismiss the loading dialog.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GroupponSoldInfoCallback extends RequestCallBack<String> {

	final GroupponSoldInfoActivity activity;
	private int requestType;

	public GroupponSoldInfoCallback(final GroupponSoldInfoActivity activity, final int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(final HttpException arg0, final String arg1) {
		LoadingHelper.dismiss();
		MerchantUtils.showLoadingList(activity, activity.soldInfos, MerchantUtils.getErrorMessage(arg0, arg1),
				R.drawable.app_icon, activity.listView, activity);
	}

	@Override
	public void onSuccess(final ResponseInfo<String> arg0) {
		LoadingHelper.dismiss();
		// Both indicators are stopped before the type switch, so they stop for every success,
		// including unknown request types.
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		switch (requestType) {
		case 1:
			MerchantUtils.logDebug(getClass(),
					"QRY_GROUPPON_SOLD_INFO：" + arg0.result);
			activity.handleSoldResponse(arg0.result);
			break;
		default:
			break;
		}
	}
}
