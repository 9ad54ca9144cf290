/*
 * Confirm handler for the close-Wi-Fi dialog from PrintSwitchClickListener. It clears isSelected
 * and shows the red icon. Then it closes AppConfig.printerSocket if one exists and marks it
 * disconnected.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.AppConfig;

import java.io.IOException;

class WifiPrintCloseConfirmListener implements DialogInterface.OnClickListener {
    final PrintSwitchClickListener parent;

    WifiPrintCloseConfirmListener(PrintSwitchClickListener listener) {
        this.parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.isSelected = false;
        parent.activity.statusIcon.setImageResource(R.drawable.select_red);
        parent.activity.statusText.setText(R.string.connected);
        // With no socket, socketConnected is left unchanged. If close throws an IOException, it is
        // logged and printerSocket keeps its old value, but socketConnected is still cleared.
        if (AppConfig.printerSocket != null) {
            try {
                AppConfig.printerSocket.close();
                AppConfig.printerSocket = null;
            } catch (IOException e) {
                e.printStackTrace();
            }
            AppConfig.socketConnected = false;
        }
    }
}
