/*
 * Handles HTTP replies for the card-sending screen. Both outcomes dismiss the loader and hide the
 * activity's popup. On success, requestType 1 passes the text to parseCardList and type 2 passes
 * it to handleSendResult.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 加载搜索卡片请求回调
 */
class SendCardCallback extends RequestCallBack<String> {
	
	private int requestType;
	
	final SendCardActivity activity;

	public SendCardCallback(SendCardActivity a, int requestType) {
		this.activity = a;
		this.requestType = requestType;
	}
	
	@Override
	public void onFailure(HttpException error, String msg) {
		LoadingHelper.dismiss();
		activity.popup.hide();
		String text = MerchantUtils.getErrorMessage(error, msg);
		// The error fills the popup only when a card list exists and is empty; with cards shown,
		// or with a null list, it becomes a toast instead.
		if (activity.cardList != null && activity.cardList.size() == 0) {
			activity.showPopup(text, R.drawable.empty_list_icon);
		} else {
			MerchantUtils.showToastText(activity, text);
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> result) {
		LoadingHelper.dismiss();
		activity.popup.hide();
		switch (requestType) {
		case 1:
			// Any requestType other than 1 or 2 ignores the reply after hiding the loader and
			// popup.
			MerchantUtils.logDebug(this.getClass(), "USER_CARD: 2");
			activity.parseCardList(result.result);
			break;
		case 2:
			MerchantUtils.logDebug(this.getClass(), "APPLY_CARD: 2");
			activity.handleSendResult(result.result);
			break;
		}
	}

}
