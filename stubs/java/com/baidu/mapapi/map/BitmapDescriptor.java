// Plain stand-in for the Baidu BitmapDescriptor: a marker image (MapView draws markers as dots).
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    BitmapDescriptor() {
    }
}
