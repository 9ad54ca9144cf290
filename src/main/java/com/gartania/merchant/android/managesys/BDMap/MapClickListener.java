/*
 * Handles taps on the Baidu map and on its POI markers for AddressMapActivity. Each tap sets the
 * activity's pickMode, stores the tapped coordinates as strings and starts a reverse geocode on
 * the activity's geoCoder. The activity's onGetReverseGeoCodeResult then places the marker and
 * opens the address editor.
 */
package com.gartania.merchant.android.managesys.BDMap;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 地图地址(门牌号)选择监听事件
 */
class MapClickListener implements BaiduMap.OnMapClickListener {
    /**
     * Fields of the activity are written directly, so the activity's geoCoder must exist before
     * any tap arrives.
     */
    final AddressMapActivity activity;

    MapClickListener(final AddressMapActivity activity) {
        this.activity = activity;
    }

    /*
     * (non-Javadoc)
     * @see com.baidu.mapapi.map.BaiduMap$OnMapClickListener#onMapClick(com.baidu.mapapi.model.LatLng)
     */
	@Override
	public void onMapClick(LatLng point) {
	    
	    // pickMode is set before the lookup starts, so the result callback already sees it as
	    // true.
	    activity.pickMode = true;
		// 获取经纬度
		MerchantUtils.logDebug(getClass(), "onMapClick" + point.toString());
		activity.latitude = String.valueOf(point.latitude);
		activity.longitude = String.valueOf(point.longitude);
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(point));
	}
	/**
	 * 地图地址选择的地址提示
	 * 
	 * @see com.baidu.mapapi.map.BaiduMap.OnMapClickListener#onMapPoiClick(com.baidu.mapapi.map.MapPoi)
	 */
	@Override
	public boolean onMapPoiClick(MapPoi mapPoi) {
	    
	    activity.pickMode = true;
		//获取经纬度
		activity.latitude = String.valueOf(mapPoi.getPosition().latitude);
		activity.longitude = String.valueOf(mapPoi.getPosition().longitude);
		//信息提示
		MerchantUtils.logDebug(getClass(), "onMapPoiClick,"+mapPoi.getName());
		MerchantUtils.logDebug(getClass(), "onMapPoiClick,"+mapPoi.getPosition());
		
		// The POI position is copied into a new LatLng with the same coordinates.
		activity.geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(mapPoi.getPosition().latitude,mapPoi.getPosition().longitude)));
		return false;
	}

}
