/*
 * Finishes LoginActivity when any button of its dialog is clicked; neither the dialog nor the
 * button index is read.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

/**
 * 对话框点击事件：关闭页面
 * 
 *
 */
class LoginFinishClickListener implements DialogInterface.OnClickListener {
	
	final LoginActivity activity;

	LoginFinishClickListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();

	}
}
