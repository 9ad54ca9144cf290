/*
 * Dialog button handler that forwards any click to MenuManageActivity.requestDelete, whichever
 * button was pressed.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MenuManageActivity activity;
	
	ConfirmClickListener(MenuManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestDelete();
	}
}
