/*
 * HTTP string callback shared by MenuManageActivity's requests. The requestType fixed at
 * construction picks which activity parser receives the body on success. Both the success and
 * failure paths dismiss the loading indicator first. On failure it reverses an optimistic dish
 * state toggle and shows a failure view over the dish list.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MenuManageCallBack extends RequestCallBack<String> {

	final MenuManageActivity activity;

	public MenuManageCallBack(MenuManageActivity activity, int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	/**
	 * 1 is the dish list, 2 a delete, 3 a state change and 4 a sequence save; any other value
	 * drops the response after dismissing the loader.
	 */
	private int requestType;

	@Override
	public void onFailure(HttpException error, String content) {
		LoadingHelper.dismiss();
		// 状态切换请求失败，恢复原状态
		if (activity.stateValue != null && activity.stateRequesting) {
			if ("N".equals(activity.stateValue)) {
				activity.stateValue = "P";
				activity.stateIcon
						.setBackgroundResource(R.drawable.dish_icon_p);
			} else if ("P".equals(activity.stateValue)) {
				activity.stateValue = "N";
				activity.stateIcon
						.setBackgroundResource(R.drawable.dish_icon_n);
			}
			activity.stateRequesting = false;
		}

		// The failure view is shown for every failed request type, not only for state changes.
		MerchantUtils.showFailureView(activity, activity.dishList,
				MerchantUtils.getErrorMessage(error, content), R.drawable.empty_list_icon,
				null, activity);
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (requestType) {
		case 1:
			MerchantUtils.log(this.getClass(),
					"FOOD_TYPE = " + responseInfo.result);
			activity.parseDishList(responseInfo.result);
			break;
		case 2:
			MerchantUtils.log(this.getClass(), "DELETE"
					+ responseInfo.result);
			activity.parseDeleteResult(responseInfo.result);
			break;
		case 3:
			MerchantUtils.log(this.getClass(), "STATUS"
					+ responseInfo.result);
			activity.parseStateResult(responseInfo.result);
			break;
		case 4:
			MerchantUtils.log(this.getClass(), "SAVESEQ"
					+ responseInfo.result);
			activity.parseSaveResult(responseInfo.result);
			break;
		default:
			break;
		}
	}
}
