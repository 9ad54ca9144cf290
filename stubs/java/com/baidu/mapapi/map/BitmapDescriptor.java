// Plain stand-in for the Baidu BitmapDescriptor: a marker image by resource id.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
