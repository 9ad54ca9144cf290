/*
 * HTTP string callback for MenuManageModifyActivity's requests. The requestType given at
 * construction routes a successful body to one parser or handler, and any failure shows the error
 * as a toast. The loading indicator is dismissed before either path runs.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class MenuModifyCallBack extends RequestCallBack<String> {
	final MenuManageModifyActivity activity;

	public MenuModifyCallBack(MenuManageModifyActivity activity,
			int requestType) {
		this.activity = activity;
		this.requestType = requestType;
	}

	/**
	 * 1 is dish details, 2 the update result, 3 the save result, 4 dish types and 5 special types;
	 * other values ignore the body. Types 3 and 4 log under the same tag.
	 */
	private int requestType;

	@Override
	public void onFailure(HttpException error, String content) {
		LoadingHelper.dismiss();
		// Unlike MenuManageCallBack, this failure path rolls back no activity state.
		MerchantUtils.showToast(activity, MerchantUtils.getErrorMessage(error, content));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (requestType) {
		case 1:
			MerchantUtils.log(this.getClass(), "FOOD_DETAILS="
					+ responseInfo.result);
			activity.parseDishDetails(responseInfo.result);
			break;
		case 2:
			MerchantUtils.log(this.getClass(), "ADD_FOOD"
					+ responseInfo.result);
			activity.handleUpdateResult(responseInfo.result);
			break;
		case 3:
			MerchantUtils.log(this.getClass(), "MENU_TYPE"
					+ responseInfo.result);
			activity.handleSaveResult(responseInfo.result);
			break;
		case 4:
			MerchantUtils.log(this.getClass(), "MENU_TYPE"
					+ responseInfo.result);
			activity.parseDishTypes(responseInfo.result);
			break;
		case 5:
			MerchantUtils.log(this.getClass(), "SPECIAL_TYPE"
					+ responseInfo.result);
			activity.parseSpecialTypes(responseInfo.result);
			break;
		default:
			break;
		}
	}
};
