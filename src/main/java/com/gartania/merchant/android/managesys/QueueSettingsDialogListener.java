package com.gartania.merchant.android.managesys;

import android.content.DialogInterface;

/**
 * Dialog button handler. The button index is ignored, and any click calls deleteSelectedQueue.
 */
class QueueSettingsDialogListener implements DialogInterface.OnClickListener {
	final QueueSettingsActivity activity;

	QueueSettingsDialogListener(QueueSettingsActivity poQueueSettingsActivity) {
		this.activity = poQueueSettingsActivity;
	}

	@Override
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.deleteSelectedQueue();
	}
}
