/*
 * Button handler that only dismisses the download dialog it was given at construction.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.app.Dialog;
import android.view.View;

class DismissDialogListener implements View.OnClickListener {
    /**
     * The dialog is fixed when the listener is built, so it must be the dialog that holds the
     * button this listener is set on.
     */
    private final Dialog dialog;
    final SoftwareSettingsActivity activity;

    DismissDialogListener(SoftwareSettingsActivity activity, Dialog downloadDialog) {
        this.activity = activity;
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
    }
}
