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
	 * Positive button of the confirm-pause dialog. It sends the status change.
	 */
	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.toggleQueueStatus();
	}
}
