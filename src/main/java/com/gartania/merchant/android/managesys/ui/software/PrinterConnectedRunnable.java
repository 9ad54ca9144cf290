/*
 * Runs on the UI thread after PrinterSocketThread connects. It hides the address popup, sets
 * isSelected, and shows the green icon, the connected text and a short toast.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.widget.Toast;

import com.gartania.merchant.android.managesys.R;

class PrinterConnectedRunnable implements Runnable {
    final PrinterSocketThread thread;

    PrinterConnectedRunnable(PrinterSocketThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        this.thread.activity.loginPopup.dismiss();
        // With isSelected true, the next click in PrintSwitchClickListener offers to close Wi-Fi
        // printing.
        this.thread.activity.isSelected = true;
        this.thread.activity.statusIcon.setImageResource(R.drawable.select_green);
        this.thread.activity.statusText.setText(R.string.connected);
        Toast.makeText(this.thread.activity, "连接成功!", Toast.LENGTH_SHORT).show();
    }
}
