package com.gartania.merchant.android.managesys.ui.software;

import android.widget.CompoundButton;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * Listens to the Bluetooth print checkbox. Checking it while Wi-Fi printing is selected asks to
 * close Wi-Fi first. Unchecking it, or checking it while a connection exists, closes the Bluetooth
 * channel.
 */
class PrintWifiToggleListener implements CompoundButton.OnCheckedChangeListener {
    final SoftwareSettingsActivity activity;

    PrintWifiToggleListener(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        if (isChecked && this.activity.isSelected) {
            MerchantUtils.showConfirmDialog(this.activity,
                    "是否关闭WiFi打印?",
                    new SocketDisconnectListener(PrintWifiToggleListener.this, isChecked),
                    new WifiPrintCancelListener(PrintWifiToggleListener.this),
                    activity.getString(R.string.confirm), "取消");
        } else if (isChecked && SoftwareSettingsActivity.sharedLoader == null) {
            // The device picker opens only when no printer connection exists yet.
            this.activity.selectBluetoothDevice();
        } else if (this.activity.bluetoothAdapter.isEnabled()
                && SoftwareSettingsActivity.sharedLoader != null) {
            // 关闭打印通道
            SoftwareSettingsActivity.sharedLoader.close();
            SoftwareSettingsActivity.sharedLoader = null;
            // 修改标题
            this.activity.bluetoothStatusView.setText(this.activity.title + "(未连接)");
            MerchantUtils.setPrinterConnected(false);
        }

    }
}
