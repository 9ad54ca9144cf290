// Plain stand-in for xUtils' BitmapDisplayConfig: only a parameter type of the load callback.
package com.lidroid.xutils.bitmap;

public class BitmapDisplayConfig {
}
