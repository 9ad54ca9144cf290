/*
 * Confirm handler that unchecks the Bluetooth print checkbox and opens the system Bluetooth
 * settings screen.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

class OpenBluetoothSettingsListener implements DialogInterface.OnClickListener {
    final SoftwareSettingsActivity activity;

    OpenBluetoothSettingsListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Unchecking also runs any change listener on the checkbox, and it does so before the
        // settings screen starts.
        SoftwareSettingsActivity.bluetoothCheckBox.setChecked(false);
        Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
        this.activity.startActivity(i);
    }
}
