/*
 * Stops the running download when its dialog is cancelled.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

class CancelTaskCancelListener implements DialogInterface.OnCancelListener {
    final SoftwareSettingsActivity activity;

    CancelTaskCancelListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.activity.downloadHandler != null) {
            this.activity.downloadHandler.cancel();
            // Clearing the field keeps a second cancel from calling cancel() again on the same
            // handler.
            this.activity.downloadHandler = null;
        }
    }
}
