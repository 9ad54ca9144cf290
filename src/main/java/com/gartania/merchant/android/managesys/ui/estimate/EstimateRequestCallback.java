/*
 * Routes HTTP results for the review screen back into MerchantEstimateActivity. Both outcomes
 * first dismiss the loading dialog and stop the list's refresh and load-more indicators. A failure
 * then shows an error placeholder over the list. A success is dispatched on the request type given
 * at construction: 1001 goes to parseEstimateList, 4 goes to handleReplyResult, and any other code
 * is ignored.
 */
package com.gartania.merchant.android.managesys.ui.estimate;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class EstimateRequestCallback extends RequestCallBack<String> {
	final MerchantEstimateActivity activity;
	private int requestType;

	public EstimateRequestCallback(MerchantEstimateActivity mActivity,int type) {
		activity = mActivity;
		this.requestType = type;
	}

	@Override
	public void onFailure(HttpException exception, String msg) {
		MerchantUtils.logDebug(EstimateRequestCallback.this.getClass(),
				"onFailure");
		LoadingHelper.dismissLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		MerchantUtils.showLoadingList(activity, activity.estimateList,
				MerchantUtils.getErrorMessage(exception, msg),
				R.drawable.commonicon, activity.listView, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismissLoading();
		activity.listView.stopRefresh();
		activity.listView.stopLoadMore();
		// These codes must equal estimateRequestCode and replyRequestCode in the activity and the
		// literal 4 passed by ReplyClickListener, or responses are silently dropped.
		switch (requestType) {
		case 1001:
			MerchantUtils.logDebug(EstimateRequestCallback.this.getClass(),
					"GET_ESTIMATE_INFO: " + responseInfo.result);
			activity.parseEstimateList(responseInfo.result);
			break;
		case 4:
			MerchantUtils.logDebug(EstimateRequestCallback.this.getClass(),
					"MERCHANT_REPLY: " + responseInfo.result);
			activity.handleReplyResult(responseInfo.result);
			break;
		default:
			break;
		}
	}

}
