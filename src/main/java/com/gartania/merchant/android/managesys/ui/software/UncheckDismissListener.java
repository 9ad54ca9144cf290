/*
 * Dialog button handler that unchecks the Bluetooth print checkbox, then dismisses the dialog.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

class UncheckDismissListener implements DialogInterface.OnClickListener {
    final SoftwareSettingsActivity activity;

    UncheckDismissListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // setChecked(false) also runs any change listener on the checkbox, and that happens before
        // the dismiss.
        SoftwareSettingsActivity.bluetoothCheckBox.setChecked(false);
        dialog.dismiss();
    }
}
