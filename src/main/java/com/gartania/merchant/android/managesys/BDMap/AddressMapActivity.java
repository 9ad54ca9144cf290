/*
 * Shows a Baidu map for picking an address and centres it on the address passed in by the caller.
 * onCreate reads the address, district, business district and coordinates from the intent, and
 * derives the detail address from the address string. It then reverse-geocodes the coordinates, or
 * geocodes the address text if there are no usable coordinates. Both geocoder callbacks clear the
 * map, drop a single marker and pan to the result. The geoCoder, latitude, longitude and pickMode
 * fields are package-visible so MapClickListener can write them before it asks for a reverse
 * lookup. Once a tap has set pickMode, the reverse result also opens AddressEditActivity.
 */
package com.gartania.merchant.android.managesys.BDMap;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.gartania.merchant.android.managesys.AddressEditActivity;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 地址(门牌号)拾取
 * @ClassName:AddressMapActivity 
 * @Description:地址拾取，给定区域值、商圈值、详细地址（街道、门牌号）。利用百度地图MapView，在底图上显示定位点
 *                      地址搜索使用百度GeoCoder，点击地图后跳转到地址编辑：街道、门牌号
 */
public class AddressMapActivity extends BaseActivity implements OnGetGeoCoderResultListener {

	private MapView                mapView;
	private BaiduMap               baiduMap;
	private MapStatus              mapStatus;
	GeoCoder                       geoCoder;
	private Intent                 intent;
	/**
	 * Stays false until the user taps the map or a POI; it decides whether a reverse-geocode
	 * result opens the address editor.
	 */
	boolean                        pickMode = false;
	/**
	 * Latitude and longitude are first taken from the intent and are overwritten with the tapped
	 * point's values by MapClickListener; they are forwarded unchanged to the editor.
	 */
	String                         latitude;
	String                         longitude;
	private final String           mapTitle = "地址选择";
	private TextView               titleView;
	private final String           notFoundMessage = "抱歉，未能找到结果,请自行选择";
    private String                 businessDistrict;
    private String                 district;
    private String                 detailAddress;
    private String                 address;
    //默认省、市（主要用于地址搜索）
    private String                 province = "湖北省";
    private String                 city     = "武汉市";


    /**
     * 获取地址对应的详细经纬度信息（当传递的latitude、longitude不可用时）
     *
     */
    private void geocodeAddress() {
        // Empty or missing parts get fixed fallbacks, so a geocode request is always sent.
        if(district==null || "".equals(district)) {
            district="江汉区";
        }
        if(detailAddress==null || "".equals(detailAddress)) {
            detailAddress="常青五路";
        }
        // Guards against a null geoCoder; on the onCreate path it was already created just before
        // this is called.
        if(geoCoder==null) {
            geoCoder = GeoCoder.newInstance();
        }
        MerchantUtils.logDebug(getClass(), province + city + "areaVal:" + district + "detailArea:" + detailAddress);
        
        //传入地址时，需要包含城市名
        geoCoder.geocode(new GeoCodeOption().city(province + city).address(district    
                + detailAddress));
    }
	
	/**
     * 初始化标题视图
     * 
     */
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.customer_title_bar_title_tv);
    }

    /**
     * 绑定数据
     * 
     */
    @Override
    protected void bindData() {
        titleView.setText(mapTitle);
    }
    
    /**
     * 
     * 
     * @see com.gartania.merchant.android.managesys.BaseActivity#onCreate(android.os.Bundle)
     */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		//在使用SDK各组件之前初始化context信息，传入ApplicationContext
		//注意该方法要再setContentView方法之前实现
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map_address_pick);
		
		// All extras are read as strings, and any of them may be null.
		intent = getIntent();
		// 地址：省市区+详细地址
		address=intent.getStringExtra("addr");
		//区域
		district=intent.getStringExtra("areaVal");
		//商圈
		businessDistrict=intent.getStringExtra("businessDistrictVal");
		//经纬度
		latitude=intent.getStringExtra("latitude");
        longitude=intent.getStringExtra("longitude");
        
        // Assumes the address begins with six characters of province and city, followed by the
        // district. For example, with district "江汉区" (length 3), "湖北省武汉市江汉区常青五路".substring(9)
        // gives "常青五路". A null district or address, or an address shorter than length + 6, throws
        // here.
        int len = district.length();
        detailAddress = address.substring(len + 6);
        
		// initViews must run before bindData, because bindData writes to titleView.
		initViews();
		bindData();
		
		//地图初始化
		mapView = (MapView) findViewById(R.id.bmapView);
		// baiduMap must be set here, because onStart, onPause and onResume use the map without
		// null checks.
		baiduMap = mapView.getMap();
		
		//设置地图放大倍数
		mapStatus = new MapStatus.Builder().zoom(15).build();
		//设定地图状态
		baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
		
		//普通地图
		baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		//实时交通
		baiduMap.setTrafficEnabled(true);
		
		//创建GeoCoder实例对象，通过GeoCodeResult监听坐标地址变化
		geoCoder = GeoCoder.newInstance();
		
		//用于接收 地理编码 结果返回
		geoCoder.setOnGetGeoCodeResultListener(this);
		//传入了经纬度
		if (latitude != null && longitude != null) {
		    // Double.valueOf throws NumberFormatException on non-numeric strings; the catch then
		    // falls back to geocoding the address text.
		    try {
		        //通过经纬度反查地址
		        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(Double.valueOf(latitude),
		                Double.valueOf(longitude))));
		    } catch (Exception e) {
		        geocodeAddress();
		    }
	    } else {//未传入经纬度
	        geocodeAddress();
	    }
				
		// Map taps are handled by MapClickListener, which reuses this activity's geoCoder and
		// fields.
		baiduMap.setOnMapClickListener(new MapClickListener(this));

	}

	/**
     * 释放地址选择相关资源
     * 
     */
	@Override
	protected void onDestroy() {
		// Each resource is checked for null because onCreate may have stopped before creating it.
		if (baiduMap != null) {
			baiduMap.setMyLocationEnabled(false);
		}
		if (geoCoder != null) {
		    geoCoder.destroy();
		}
		if (mapView != null) {
			mapView.onDestroy();
		}
		super.onDestroy();
	}

	/**
	 * 地址检索  
	 * 
	 * @see com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#onGetGeoCodeResult(com.baidu.mapapi.search.geocode.GeoCodeResult)
	 */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        MerchantUtils.logDebug(getClass(), "onGetGeoCodeResult");
        //在此配合 根据地址检索 方法，展示检索关键字所关联地址、经纬度。
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            //详细地址没有检索到 
            MerchantUtils.showToastText(this, notFoundMessage);
        } else {
            //设置标志物覆盖物
            baiduMap.clear();
            // The map is cleared first so only the latest result's marker is shown.
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.img_map_marker)));
            //设置地图状态，并且移动
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            
        }

    }

    /**
     * 逆地理编码 查询。由坐标位置得到地址，以及事件拾取响应  
     * 
     * @see com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener#onGetReverseGeoCodeResult(com.baidu.mapapi.search.geocode.ReverseGeoCodeResult)
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        MerchantUtils.logDebug(getClass(), "onGetReverseGeoCodeResult");
        //在此配合 逆地理编码 方法，展示坐标位置、及地址信息。
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
        	//详细地址没有检索到 
            MerchantUtils.showToastText(this, notFoundMessage);
        } else {
            //设置标志物覆盖物
            baiduMap.clear();
            baiduMap.addOverlay(new MarkerOptions().position(result.getLocation()).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.img_map_marker)));
            //设置地图状态，并且移动
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
            //检查选择模式
            if (pickMode) {
            	// pickMode is not cleared here, so every later reverse result also opens the
            	// editor.
            	Intent addressEdit = new Intent(this, AddressEditActivity.class);
                addressEdit.putExtra("areaVal", result.getAddressDetail().district);
                // The detail area is the street and street number concatenated with no separator.
                addressEdit.putExtra("detailArea", result.getAddressDetail().street
                            + result.getAddressDetail().streetNumber);
                addressEdit.putExtra("businessDistrictVal", businessDistrict);
                // These are the stored strings from the intent or the last tap, not the location
                // in the result.
                addressEdit.putExtra("latitude", latitude);
                addressEdit.putExtra("longitude", longitude);
                startActivity(addressEdit);
            }
            
        }
    }

	
	/*
	 * 生命周期管理，activity需要调用MapView的生命周期方法， 必须要有的代码来管理mapView的生命周期
	 */
	@Override
	protected void onPause() {
		mapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		super.onResume();
	}
	
	/**
	 * Runs after onCreate, so baiduMap is already assigned.
	 */
	@Override
	protected void onStart() {
		//设置定位图层 
		baiduMap.setMyLocationEnabled(true);
		super.onStart();

	}
	
	
}
