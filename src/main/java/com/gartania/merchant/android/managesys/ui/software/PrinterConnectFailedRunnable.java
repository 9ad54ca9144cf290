/*
 * Shows the socket_connect_failed string as a long toast. PrinterSocketThread posts it with
 * runOnUiThread because the failure happens off the UI thread.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.widget.Toast;

import com.gartania.merchant.android.managesys.R;

class PrinterConnectFailedRunnable implements Runnable {
    final PrinterSocketThread thread;

    PrinterConnectFailedRunnable(PrinterSocketThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        Toast.makeText(this.thread.activity, this.thread.activity
                .getString(R.string.socket_connect_failed), Toast.LENGTH_LONG).show();
    }
}
