/*
 * Button handler that replaces the given dialog with a loading dialog and signals
 * componentHandler. It dismisses the dialog, shows a new AlertDialog with the loading_style
 * layout, stores it in progressDialog, and sends message 0.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Message;
import android.view.View;

import com.gartania.merchant.android.managesys.R;

class ShowProgressDialogListener implements View.OnClickListener {
    private final Dialog dialog;
    final SoftwareSettingsActivity activity;

    ShowProgressDialogListener(SoftwareSettingsActivity activity, Dialog downloadDialog) {
        this.activity = activity;
        this.dialog = downloadDialog;
    }

    @Override
    public void onClick(View v) {
        this.dialog.dismiss();
        this.activity.progressDialog = new AlertDialog.Builder(this.activity).create();
        this.activity.progressDialog.show();
        // The layout is set after show() so it replaces the content that AlertDialog installs when
        // shown.
        this.activity.progressDialog.setContentView(R.layout.loading_style);
        Message msg = new Message();
        msg.what = 0;
        this.activity.componentHandler.sendMessage(msg);
    }
}
