/*
 * Click handler for the print switch that picks one of three actions from two flags. When the
 * Bluetooth checkbox is checked, it asks whether to close Bluetooth printing. Otherwise, when
 * Wi-Fi printing is not selected, it opens the host-and-port popup; if it is selected, it asks
 * whether to close Wi-Fi printing. The confirm and cancel listeners get this instance and reach
 * the activity through its activity field.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.view.Gravity;
import android.view.View;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

class PrintSwitchClickListener implements View.OnClickListener {
    final SoftwareSettingsActivity activity;

    PrintSwitchClickListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The checkbox is tested before isSelected, so when both are on, the Bluetooth dialog is
        // the one shown.
        if (SoftwareSettingsActivity.bluetoothCheckBox.isChecked()) {
            MerchantUtils.showConfirmDialog(this.activity,
                    "是否关闭蓝牙打印?",
                    new BluetoothCloseConfirmListener(PrintSwitchClickListener.this),
                    new BluetoothCloseCancelListener(PrintSwitchClickListener.this), this.activity
                    .getString(R.string.confirm), "取消");
        } else if (!this.activity.isSelected) {
            // Same steps as in BluetoothCloseConfirmListener: the popup is created on first use
            // and prefilled with any saved host and port.
            if (this.activity.loginPopup == null) {
                PrintSwitchClickListener.this.activity.showLoginPopup();
            }
            if (AppConfig.printerHost != null && !"".equals(AppConfig.printerHost)) {
            	PrintSwitchClickListener.this.activity.usernameInput.setText(AppConfig.printerHost);
            }
            if (AppConfig.printerPort != null && !"".equals(AppConfig.printerPort)) {
            	PrintSwitchClickListener.this.activity.passwordInput.setText(AppConfig.printerPort);
            }
            PrintSwitchClickListener.this.activity.loginPopup.showAtLocation(PrintSwitchClickListener.this.activity.getWindow().getDecorView(),
                    Gravity.CENTER, 0, 0);
        } else {
            MerchantUtils.showConfirmDialog(this.activity,
                    "是否关闭Wi-Fi打印?",
                    new WifiPrintCloseConfirmListener(PrintSwitchClickListener.this),
                    new WifiPrintCloseCancelListener(PrintSwitchClickListener.this),
                    this.activity.getString(R.string.confirm), "取消");
        }
    }
}
