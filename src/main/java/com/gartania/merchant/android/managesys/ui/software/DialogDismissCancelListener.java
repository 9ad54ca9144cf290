/*
 * Dismisses the dialog passed to onCancel whenever that dialog is cancelled, for example by the
 * back key.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

class DialogDismissCancelListener implements DialogInterface.OnCancelListener {
    final SoftwareSettingsActivity activity;

    DialogDismissCancelListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
    }
}
