/*
 * Cancel handler that dismisses the dialog and then finishes the update screen, closing the dialog
 * before its activity goes away.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class UpdateInfoCancelListener implements DialogInterface.OnClickListener {
	final UpdateInfoActivity activity;

	UpdateInfoCancelListener(UpdateInfoActivity poUpdateInfoActivity) {
		this.activity = poUpdateInfoActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.dismiss();
		this.activity.finish();
	}
}
