/*
 * Forwards cancellation of the dialog it is attached to into
 * LoginActivity.onUpdateDialogDismissed; the dialog argument is ignored.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

/**
 * 对话框取消回调
 * 
 *
 */
class LoginCancelListener implements DialogInterface.OnCancelListener {
	
	final LoginActivity activity;

	LoginCancelListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onUpdateDialogDismissed();
	}
}
