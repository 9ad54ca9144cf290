// Plain stand-in for the Baidu MapView: a plain View showing the map centre and its markers as
// dots; a tap reports a point to the map's click listener.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's MapView, this draws no map tiles and ignores pan and zoom gestures: each
 * ACTION_UP becomes onMapClick, and the lifecycle methods do nothing.
 */
public class MapView extends View {

    /** Degrees per pixel at zoom 15. */
    private static final double DEGREES_PER_PIXEL = 0.00002;

    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.rgb(0xe8, 0xf0, 0xe0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    private double scale() {
        // At zoom 12 this gives 0.00002 × 2^3 = 0.00016 degrees per pixel.
        return DEGREES_PER_PIXEL * Math.pow(2, 15 - map.zoom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setColor(Color.rgb(0xd0, 0x30, 0x30));
        for (MarkerOptions m : map.markers) {
            if (m.position == null) {
                continue;
            }
            float x = (float) (getWidth() / 2 + (m.position.longitude - map.target.longitude) / scale());
            float y = (float) (getHeight() / 2 - (m.position.latitude - map.target.latitude) / scale());
            canvas.drawCircle(x, y, 12, paint);
        }
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(24);
        canvas.drawText(String.format("%.5f, %.5f", map.target.latitude, map.target.longitude), 16, 32, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && map.clickListener != null) {
            double lat = map.target.latitude - (event.getY() - getHeight() / 2) * scale();
            double lng = map.target.longitude + (event.getX() - getWidth() / 2) * scale();
            map.clickListener.onMapClick(new LatLng(lat, lng));
        }
        return true;
    }
}
