// Plain stand-in for the Bluetooth printer connection: the same connection as
// com.bluetooth.service.BluetoothConnection, so it can be stored where that type is expected.
package com.bluetooth.printer;

import android.content.Context;
import android.os.Handler;

public class BluetoothConnection extends com.bluetooth.service.BluetoothConnection {

    public BluetoothConnection(Context context, Handler handler) {
        super(context, handler);
    }
}
