/*
 * Dialog button handler that either finishes MenuManageActivity or, when exitAfterSave is false,
 * clears hasChanges and opens the modify page.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.content.DialogInterface;

class BackConfirmClickListener implements DialogInterface.OnClickListener {
	final MenuManageActivity activity;
	
	BackConfirmClickListener(MenuManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.exitAfterSave) {
			activity.finish();
		} else {
			activity.hasChanges = false;
			activity.openModifyPage();
		}
	}
}
