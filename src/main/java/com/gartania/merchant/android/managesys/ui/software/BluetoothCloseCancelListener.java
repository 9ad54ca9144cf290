/*
 * Handles the cancel button of the dialog that PrintSwitchClickListener shows to ask whether to
 * turn off Bluetooth printing.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.R;

class BluetoothCloseCancelListener implements DialogInterface.OnClickListener {
    final PrintSwitchClickListener parent;

    BluetoothCloseCancelListener(PrintSwitchClickListener onClickListener) {
        this.parent = onClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Cancelling still clears isSelected and shows the red icon, so Wi-Fi printing reads as
        // not selected.
        this.parent.activity.isSelected = false;
        this.parent.activity.statusIcon.setImageResource(R.drawable.select_red);
    }
}
