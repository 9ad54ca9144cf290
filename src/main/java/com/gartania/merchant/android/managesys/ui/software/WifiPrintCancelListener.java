/*
 * Cancel handler for the close-Wi-Fi prompt: Wi-Fi printing stays as it is, and the Bluetooth
 * checkbox that raised the prompt is unchecked.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

class WifiPrintCancelListener implements DialogInterface.OnClickListener {
    final PrintWifiToggleListener parent;

    WifiPrintCancelListener(PrintWifiToggleListener buttonListener) {
        this.parent = buttonListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SoftwareSettingsActivity.bluetoothCheckBox.setChecked(false);
    }
}
