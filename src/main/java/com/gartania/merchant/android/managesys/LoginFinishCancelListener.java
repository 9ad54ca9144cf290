/*
 * Finishes LoginActivity when its dialog is cancelled, whichever dialog instance triggers the
 * callback.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

/**
 * 对话框取消事件：关闭页面
 * 
 * 
 */
class LoginFinishCancelListener implements DialogInterface.OnCancelListener {
	
	final LoginActivity activity;

	LoginFinishCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();

	}
}
