/*
 * Handles the confirm button of the dialog asking whether to turn off Bluetooth printing. It
 * closes the Bluetooth print channel when one is open. Then it opens the host-and-port popup,
 * prefilled with the last saved address, so printing can move to the socket printer.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.content.DialogInterface;
import android.view.Gravity;

import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

class BluetoothCloseConfirmListener implements DialogInterface.OnClickListener {
    final PrintSwitchClickListener parent;

    BluetoothCloseConfirmListener(PrintSwitchClickListener onClickListener) {
        this.parent = onClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // With the adapter off or no sharedLoader there is no channel to close, but the popup is
        // still shown.
        if (this.parent.activity.bluetoothAdapter.isEnabled()
                && SoftwareSettingsActivity.sharedLoader != null) {
            // 关闭打印通道
            SoftwareSettingsActivity.sharedLoader.close();
            SoftwareSettingsActivity.sharedLoader = null;
            this.parent.activity.bluetoothStatusView.setText(this.parent.activity.title
                    + "(未连接)");
            MerchantUtils.setPrinterConnected(false);
            // Unchecking fires the toggle listener. With sharedLoader already null, that listener
            // does nothing further.
            SoftwareSettingsActivity.bluetoothCheckBox.setChecked(false);
        }
        // showLoginPopup creates the popup on first use, so loginPopup is set by the time
        // showAtLocation runs below.
        if (this.parent.activity.loginPopup == null) {
        	this.parent.activity.showLoginPopup();
        }
        // PrinterSocketThread saves host and port after a connect, and SocketDisconnectListener
        // empties them; when empty, the fields keep their current text.
        if (AppConfig.printerHost != null && !"".equals(AppConfig.printerHost)) {
        	this.parent.activity.usernameInput.setText(AppConfig.printerHost);
        }
        if (AppConfig.printerPort != null && !"".equals(AppConfig.printerPort)) {
        	this.parent.activity.passwordInput.setText(AppConfig.printerPort);
        }
        this.parent.activity.loginPopup.showAtLocation(this.parent.activity.getWindow().getDecorView(),
                Gravity.CENTER, 0, 0);
    }
}
