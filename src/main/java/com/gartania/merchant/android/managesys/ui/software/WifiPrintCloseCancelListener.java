/*
 * Cancel handler for the close-Wi-Fi dialog from PrintSwitchClickListener. Wi-Fi printing stays
 * on, so isSelected is set back to true and the icon back to green.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.R;

class WifiPrintCloseCancelListener implements DialogInterface.OnClickListener {
    final PrintSwitchClickListener parent;

    WifiPrintCloseCancelListener(PrintSwitchClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.isSelected = true;
        parent.activity.statusIcon.setImageResource(R.drawable.select_green);
    }
}
