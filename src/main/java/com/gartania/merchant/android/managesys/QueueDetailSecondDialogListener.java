package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class QueueDetailSecondDialogListener implements
		DialogInterface.OnClickListener {
	final QueueDetailInfoActivity activity;

	QueueDetailSecondDialogListener(
			QueueDetailInfoActivity poQueueDetailInfoActivity) {
		this.activity = poQueueDetailInfoActivity;
	}

	/**
	 * The button index is ignored. Any click changes the soft input mode.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.setSoftInputAdjust();
	}
}
