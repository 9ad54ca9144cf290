/*
 * Confirm handler on the queue list that sends a status-change request for selectedItem, ignoring
 * the button index. selectedItem must already be set, which the list's item click listener does.
 */
package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

class QueueListDeleteDialogListener implements DialogInterface.OnClickListener {
	final QueueListActivity activity;

	QueueListDeleteDialogListener(QueueListActivity poQueueListActivity) {
		this.activity = poQueueListActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.requestStatusChange(this.activity.selectedItem);
	}
}
