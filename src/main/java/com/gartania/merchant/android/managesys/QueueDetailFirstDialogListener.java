/*
 * Dialog button handler on the queue detail screen that starts the queue-clear request; the button
 * index is ignored.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class QueueDetailFirstDialogListener implements DialogInterface.OnClickListener {
	final QueueDetailInfoActivity activity;

	QueueDetailFirstDialogListener(QueueDetailInfoActivity poQueueDetailInfoActivity) {
		this.activity = poQueueDetailInfoActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.requestClearQueue();
	}
}
