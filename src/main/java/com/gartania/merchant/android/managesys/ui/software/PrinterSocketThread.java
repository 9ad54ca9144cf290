/*
 * Opens a TCP connection to a network printer on its own thread and then keeps reading from it. On
 * success it stores the socket in AppConfig and its streams in the activity, saves the host and
 * port, and posts PrinterConnectedRunnable to the UI thread. A failure to connect, or the printer
 * ending the stream, posts PrinterConnectFailedRunnable instead.
 */
package com.gartania.merchant.android.managesys.ui.software;

import com.gartania.merchant.android.managesys.util.AppConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

class PrinterSocketThread extends Thread {
    final SoftwareSettingsActivity activity;
    private final String host;
    private final String port;

    PrinterSocketThread(SoftwareSettingsActivity activity, String host, String port) {
        this.activity = activity;
        this.host = host;
        this.port = port;
    }

    @Override
    public void run() {
        try {
            InetAddress address = InetAddress.getByName(host);
            // A port that is not a number makes Integer.valueOf throw, and the outer catch turns
            // that into the failure toast. An unknown host or the 5000 ms connect timeout ends the
            // same way.
            int portPrint = Integer.valueOf(port);
            InetSocketAddress socketAddress = new InetSocketAddress(address, portPrint);
            AppConfig.printerSocket = new Socket();
            AppConfig.printerSocket.connect(socketAddress, 5000);
            this.activity.outputStream = AppConfig.printerSocket.getOutputStream();
            this.activity.inputStream = AppConfig.printerSocket.getInputStream();
            // Host and port are saved only after the connect succeeds, so the popup prefill shows
            // an address that once worked.
            AppConfig.socketConnected = true;
            AppConfig.printerHost = this.host;
            AppConfig.printerPort = this.port;

            activity.runOnUiThread(new PrinterConnectedRunnable(this));
            byte[] buffer = new byte[1024];
            int size = 0;
            StringBuilder strBuilder = new StringBuilder();
            while(true) {
                try {
                    // read blocks until data arrives. A return of -1 means the printer closed the
                    // connection, and a read error (the socket closed here) also ends the loop.
                    size = this.activity.inputStream.read(buffer);
                    if (size == -1) {
                        this.activity.inputStream.close();
                        AppConfig.socketConnected = false;
                        this.activity.runOnUiThread(new PrinterConnectFailedRunnable(this));
                        break;
                    }
                    if (size > 0) {
                        // Each chunk is decoded on its own with the default charset, then
                        // appended.
                        strBuilder.append(new String(buffer, 0, size));
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }catch(Exception e){
            e.printStackTrace();
            this.activity.runOnUiThread(new PrinterConnectFailedRunnable(this));
        }
    }
}
