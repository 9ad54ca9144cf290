/*
 * On any button of its dialog, opens the settings screen through MerchantUtils.openSettings and
 * then finishes LoginActivity; the button index is not checked.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 对话框点击事件：打开设置并退出
 * 
 *
 */
class LoginExitClickListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;

	LoginExitClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		MerchantUtils.openSettings(activity);
		activity.finish();

	}
}
