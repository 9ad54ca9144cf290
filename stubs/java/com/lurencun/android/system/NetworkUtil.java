// Working replacement for the lurencun NetworkUtil: the same network check as d.a(Context).
package com.lurencun.android.system;

import android.content.Context;

public class NetworkUtil {

    public static boolean isNetworkAvailable(Context context) {
        return d.a(context);
    }
}
