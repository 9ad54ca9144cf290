// Plain stand-in for the Baidu GeoCoder: answers from a small in-memory table of places. An address
// is found when it names a table entry's district; a point gets the nearest entry's address parts,
// keeping the given coordinates. The listener is called on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

/**
 * Answers come from the fixed PLACES table instead of Baidu's online search, and both lookups
 * always return true; geocode takes the first entry whose district occurs in the city text
 * followed by the address text.
 */
public class GeoCoder {

    /** district, street, street number, latitude, longitude */
    private static final Object[][] PLACES = {
        { "东城区", "王府井大街", "1号", 39.9139, 116.4103 },
        { "朝阳区", "建国路", "88号", 39.9087, 116.4605 },
        { "海淀区", "中关村大街", "27号", 39.9834, 116.3162 },
        { "黄浦区", "南京东路", "100号", 31.2363, 121.4800 },
        { "天河区", "天河路", "208号", 23.1358, 113.3265 },
        { "福田区", "深南大道", "6008号", 22.5410, 114.0579 },
        { "江汉区", "万松园路", "100号", 30.5882, 114.2625 },
        { "武昌区", "中南路", "99号", 30.5370, 114.3350 },
        { "洪山区", "珞喻路", "1037号", 30.5080, 114.4140 },
    };

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        final GeoCodeResult result = new GeoCodeResult();
        String text = (option.city == null ? "" : option.city) + (option.address == null ? "" : option.address);
        result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        for (Object[] place : PLACES) {
            if (text.contains((String) place[0])) {
                result.error = SearchResult.ERRORNO.NO_ERROR;
                result.location = new LatLng((Double) place[3], (Double) place[4]);
                break;
            }
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        LatLng point = option.location;
        if (point == null) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            Object[] nearest = PLACES[0];
            double best = Double.MAX_VALUE;
            for (Object[] place : PLACES) {
                double dLat = (Double) place[3] - point.latitude;
                double dLng = (Double) place[4] - point.longitude;
                // Nearness is the squared difference in degrees, not ground distance: a point at
                // 30.55, 114.30 scores 0.0014 for 武昌区 and 0.0029 for 江汉区, so it gets 武昌区.
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = place;
                }
            }
            result.location = point;
            result.addressDetail = new ReverseGeoCodeResult.AddressComponent();
            result.addressDetail.district = (String) nearest[0];
            result.addressDetail.street = (String) nearest[1];
            result.addressDetail.streetNumber = (String) nearest[2];
        }
        mainHandler.post(new Runnable() {
            public void run() {
                if (listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
