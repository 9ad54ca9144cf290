/*
 * Confirm handler that starts uploadImage on the update screen. It ignores the button index and
 * leaves dismissing the dialog to the platform.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class UpdateInfoConfirmListener implements DialogInterface.OnClickListener {
	final UpdateInfoActivity activity;

	UpdateInfoConfirmListener(UpdateInfoActivity poUpdateInfoActivity) {
		this.activity = poUpdateInfoActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.uploadImage();
	}
}
