/*
 * Finishes MainActivity on any button of the dialog it is attached to; both callback arguments are
 * ignored.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class MainExitClickListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;

	MainExitClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		activity.finish();
	}
}
