// Plain stand-in for the Bluetooth printer service: connects to a BluetoothDevice over RFCOMM
// (serial port profile) through Android's Bluetooth classes and takes the bytes, or a picture, to print.
// States: 0 none, 2 connecting, 3 connected. Each change is sent to the Handler as what=1 with
// arg1 = 6 (connected), 5 (connection failed) or 4 (device lost).
package com.bluetooth.service;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

public class BluetoothConnection {

    private static final int STATE_NONE = 0;
    private static final int STATE_CONNECTING = 2;
    private static final int STATE_CONNECTED = 3;

    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    private final Handler handler;
    private volatile int state = STATE_NONE;
    private BluetoothSocket socket;
    private OutputStream out;

    public BluetoothConnection(Context context, Handler handler) {
        this.handler = handler;
    }

    public int getState() {
        return state;
    }

    public synchronized void connect(final BluetoothDevice device) {
        close();
        state = STATE_CONNECTING;
        new Thread(new Runnable() {
            public void run() {
                try {
                    BluetoothSocket s = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
                    s.connect();
                    synchronized (BluetoothConnection.this) {
                        socket = s;
                        out = s.getOutputStream();
                        state = STATE_CONNECTED;
                    }
                    report(6);
                } catch (Exception e) {
                    state = STATE_NONE;
                    report(5);
                }
            }
        }, "BluetoothConnection").start();
    }

    /**
     * Prints a picture as raster rows (GS v 0), one bit a dot, dark dots printed, at most maxWidth dots
     * wide, when connected; a write error counts as a lost device.
     */
    public void handleBitmap(Bitmap bitmap, int maxWidth) {
        int width = Math.min(bitmap.getWidth(), maxWidth);
        int height = bitmap.getHeight();
        int rowBytes = (width + 7) / 8;
        byte[] bytes = new byte[8 + rowBytes * height];
        byte[] head = {0x1d, 0x76, 0x30, 0, (byte) rowBytes, (byte) (rowBytes >> 8), (byte) height, (byte) (height >> 8)};
        System.arraycopy(head, 0, bytes, 0, head.length);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int pixel = bitmap.getPixel(x, y);
                int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
                if (gray < 128) {
                    bytes[8 + y * rowBytes + x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
        }
        synchronized (this) {
            if (state != STATE_CONNECTED || out == null) {
                return;
            }
            try {
                out.write(bytes);
                out.flush();
            } catch (IOException e) {
                close();
                report(4);
            }
        }
    }

    /** Closes the connection (state none), without a report to the Handler. */
    public synchronized void close() {
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                // closing anyway
            }
        }
        socket = null;
        out = null;
        state = STATE_NONE;
    }

    private void report(int change) {
        if (handler != null) {
            handler.obtainMessage(1, change, -1).sendToTarget();
        }
    }
}
