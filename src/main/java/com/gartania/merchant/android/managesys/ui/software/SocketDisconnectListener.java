/*
 * Confirm handler for the dialog asking whether to close Wi-Fi printing, raised when the Bluetooth
 * checkbox is checked while Wi-Fi printing is selected. It tears down the socket printer state and
 * marks Wi-Fi as not selected. Then it either opens the Bluetooth device picker or closes an
 * existing Bluetooth channel.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.io.IOException;

class SocketDisconnectListener implements DialogInterface.OnClickListener {
    final PrintWifiToggleListener parent;
    private final boolean checked;

    SocketDisconnectListener(PrintWifiToggleListener buttonListener, boolean checked) {
        this.parent = buttonListener;
        this.checked = checked;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 关闭Socket打印要清空打印地址
        AppConfig.printerHost = "";
        AppConfig.printerPort = "";
        try {
            AppConfig.printerSocket.close();
            AppConfig.printerSocket = null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppConfig.socketConnected = false;
        this.parent.activity.isSelected = false;
        this.parent.activity.statusIcon.setImageResource(R.drawable.select_red);
        this.parent.activity.statusText.setText(R.string.disconnect);

        // PrintWifiToggleListener passes true, so the picker opens when no sharedLoader exists,
        // and the else branch runs when one does.
        if (this.checked && SoftwareSettingsActivity.sharedLoader == null) {
            this.parent.activity.selectBluetoothDevice();
        } else if (this.parent.activity.bluetoothAdapter.isEnabled()
                && SoftwareSettingsActivity.sharedLoader != null) {
            // 关闭打印通道
            SoftwareSettingsActivity.sharedLoader.close();
            SoftwareSettingsActivity.sharedLoader = null;
            this.parent.activity.bluetoothStatusView.setText(this.parent.activity.title
                    + "(未连接)");
            MerchantUtils.setPrinterConnected(false);
        }
    }
}
