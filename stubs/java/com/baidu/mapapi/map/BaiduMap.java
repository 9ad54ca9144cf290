// Plain stand-in for the Baidu map controller: keeps the status, markers and click listener of its
// MapView; no tiles are drawn. A click on the view is reported as onMapClick at the map centre
// shifted by the offset from the view centre.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    private final MapView view;
    final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();
    float zoom = 12;
    LatLng target = new LatLng(39.915, 116.404);
    OnMapClickListener clickListener;

    BaiduMap(MapView view) {
        this.view = view;
    }

    public void setMapType(int type) {
    }

    public void setTrafficEnabled(boolean enabled) {
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.zoom != null) {
            zoom = update.zoom;
        }
        if (update.target != null) {
            target = update.target;
        }
        view.invalidate();
    }

    public void clear() {
        markers.clear();
        view.invalidate();
    }

    public void addOverlay(MarkerOptions options) {
        markers.add(options);
        view.invalidate();
    }

    public interface OnMapClickListener {

        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }
}
