/*
 * When the dialog it is attached to is cancelled, calls dismissConfirm on CallNumberActivity; the
 * DialogInterface argument is not used.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

/**
 * 对话框取消回调
 * 
 *
 */
class CallNumberCancelListener implements DialogInterface.OnCancelListener {
	
	final CallNumberActivity activity;

	CallNumberCancelListener(CallNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissConfirm();

	}
}
