/*
 * Receives the HTTP result of an inventory request for CheckingInventoryActivity. Both outcomes
 * first hide the activity's overlay and dismiss the shared loading dialog. Failures are reported
 * as a full-page message or a toast, and non-empty successful bodies are routed by the request
 * type given at construction.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class CheckingInventoryRequestCallback extends RequestCallBack<String> {
	final CheckingInventoryActivity activity;

	/**
	 * Chosen by the caller; only 1 is routed in onSuccess, and any other value drops the response.
	 */
	private int requestType;

	public CheckingInventoryRequestCallback(CheckingInventoryActivity activity,
			int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException err, String msg) {
		activity.loadingOverlay.hide();
		LoadingHelper.dismiss();
		Throwable e = err.getCause();
		// The cause of the HttpException picks the message: either timeout type gives the timeout
		// text.
		if (e instanceof ConnectTimeoutException
				|| e instanceof SocketTimeoutException) {
			// 链接超时
			if (activity.inventoryList.size() == 0) {
				activity.showProgress(activity.getString(R.string.timeout),
						R.drawable.alert);
			} else {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.timeout));
			}
		} else if (com.lurencun.android.system.d.a(activity)) {
			if (activity.inventoryList.size() == 0) {
				activity.showProgress(
						activity.getString(R.string.err_unknown), R.drawable.alert);
			} else {
				MerchantUtils.showToast(activity, R.string.err_unknown);
			}
		} else {
			if (activity.inventoryList.size() == 0) {
				activity.showProgress(activity.getString(R.string.err_network)
						, R.drawable.alert);
			} else {
				MerchantUtils.showToast(activity, R.string.err_network);
			}
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		activity.loadingOverlay.hide();
		LoadingHelper.dismiss();
		// A null or empty body ends here with a toast, so handleResponse is never called with one.
		if (result.result == null || "".equals(result.result)) {
			MerchantUtils.showToastText(activity,
					activity.getString(R.string.err_emptyresponse));
			return;
		}
		switch (requestType) {
		case 1:
			activity.handleResponse(result.result);
			break;
		default:
			break;
		}
	}

}
