/*
 * Handles the responses for the scanned group-purchase detail screen. Type 1 passes the body to
 * handleDetailResponse. Type 2 is the use result: it parses returnMsg and branches on its flag.
 * "true" toasts success and finishes, "false" toasts the server's msg or a fixed fallback, and any
 * other value toasts the error_tip prefix plus the raw returnMsg. Failures show a fixed network
 * string instead of the HTTP error text.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

class ScanGroupShopDetailCallback extends RequestCallBack<String> {

	final ScanGroupShopDetailActivity activity;
	private int requestType;

	public ScanGroupShopDetailCallback(final ScanGroupShopDetailActivity activity,
			final int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(final HttpException arg0, final String arg1) {
		MerchantUtils.logDebug(getClass(), "connect failure：" + arg1);
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity,
				activity.getString(R.string.vopowlitene_internet_invisit));
	}

	@Override
	public void onSuccess(final ResponseInfo<String> arg0) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(getClass(), requestType + "：" + arg0.result);
		switch (requestType) {
		case 1:
			activity.handleDetailResponse(arg0.result);
			break;
		case 2:
			try {
				// A body that is not valid JSON throws here and lands in the catch, which toasts
				// network_error.
				JSONObject result = new JSONObject(arg0.result);
				String returnMsg = MerchantUtils.getJsonString(result, "returnMsg");
				String resFlag = MerchantUtils.getJsonValue(returnMsg, "flag");
				if("true".equals(resFlag)){
					MerchantUtils.showToast(activity, R.string.groupon_use_success);
					activity.finish();
				}else if("false".equals(resFlag)){
					String msg = "使用失败";
					// The fallback text is kept unless the reply carries a msg key, in which case
					// the server's text replaces it.
					if(MerchantUtils.jsonHasKey(returnMsg, "msg")){
						msg = MerchantUtils.getJsonValue(returnMsg, "msg");
					}
					MerchantUtils.showToastText(activity, msg);
				}else{
					MerchantUtils.showToastText(activity, activity.getString(R.string.error_tip)+returnMsg);
				}
			} catch (JSONException e) {
				MerchantUtils.showToast(activity, R.string.network_error);
				e.printStackTrace();
			}
			
			// This runs after every type 2 outcome, including after finish() and after a
			// JSONException, so handleDetailResponse also gets the use-result body.
			activity.handleDetailResponse(arg0.result);
			break;
		default:
			break;
		}

	}
}
