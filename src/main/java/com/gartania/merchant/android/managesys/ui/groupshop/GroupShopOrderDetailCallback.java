/*
 * Handles the responses to a group-shop order detail screen's requests, using the request type
 * fixed at construction to pick the handling. Type 1 passes the raw body to the activity's
 * handleDetailResponse. Type 2 reads the nested returnMsg JSON. On flag "true" it returns state
 * and stateVal to the calling screen and closes this one; on any other flag it toasts the server's
 * msg or a fixed failure text. Both outcomes first dismiss the shared loading indicator.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.app.Activity;
import android.content.Intent;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class GroupShopOrderDetailCallback extends RequestCallBack<String> {
	private int requestType;

	final GroupShopOrderDetailActivity activity;

	public GroupShopOrderDetailCallback(GroupShopOrderDetailActivity activity,
			int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		MerchantUtils.showToastText(activity,
				MerchantUtils.getErrorMessage(error, msg));
	}

	@Override
	public void onSuccess(ResponseInfo<String> resp) {
		LoadingHelper.dismiss();
		MerchantUtils.logDebug(getClass(), "msg = " + resp.result);

		switch (requestType) {
		case 1:
			activity.handleDetailResponse(resp.result);
			break;
		case 2:
			String resultMsg = MerchantUtils.getJsonValue(resp.result,
					"returnMsg");
			// A missing or empty returnMsg ends here with no toast, so the screen stays open and
			// shows nothing.
			if (resultMsg == null || "".equals(resultMsg)) {
				return;
			}

			String flag = MerchantUtils.getJsonValue(resultMsg, "flag");
			if ("true".equals(flag)) {
				// The result Intent is set only when the reply carries a state key. Without it the
				// screen still finishes, so the caller gets Android's default canceled result.
				if (MerchantUtils.jsonHasKey(resultMsg, "state")) {
					// 传递给上一界面
					String state = MerchantUtils.getJsonValue(resultMsg,
							"state");
					String stateVal = MerchantUtils.getJsonValue(resultMsg,
							"stateVal");
					Intent data = new Intent();
					data.putExtra("state", state);
					data.putExtra("stateVal", stateVal);
					activity.setResult(Activity.RESULT_OK, data);
				}

				MerchantUtils.showToastText(activity, "配送成功!");
				activity.finish();
			} else {
				if (MerchantUtils.jsonHasKey(resultMsg, "msg")) {
					String message = MerchantUtils.getJsonValue(resultMsg,
							"msg");
					MerchantUtils.showToastText(activity, message);
				} else {
					MerchantUtils.showToastText(activity, "配送失败!");
				}
			}
			break;
		default:
			break;
		}

	}
}
