/*
 * Dialog button handler that asks MenuManageActivity to run requestSort, whichever button or
 * dialog fired the click.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	final MenuManageActivity activity;
	
	CancelClickListener(MenuManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.requestSort();
	}
}
