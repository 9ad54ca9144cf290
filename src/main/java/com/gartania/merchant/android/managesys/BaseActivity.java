/*
 * Common parent for the screens. onCreate hides the title bar, gets the audio service, prepares
 * the request list and keeps the soft keyboard hidden. onDestroy cancels every handler in that
 * list and resets shared MerchantUtils state. Each activity gets its own HttpUtils and MerchantApi
 * for building and sending requests, and the volume keys are routed to the music stream.
 */
package com.gartania.merchant.android.managesys;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.bluetooth.service.BluetoothConnection;
import com.gartania.merchant.android.managesys.api.MerchantApi;
import com.gartania.merchant.android.managesys.api.MerchantApiImpl;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 基类
 */
public abstract class BaseActivity extends FragmentActivity { 
	protected AudioManager audioManager;
	/**
	 * Timeout given as 2 * 60 * 1000 = 120000 ms.
	 */
	protected HttpUtils httpUtils = new HttpUtils(2 * 60 * 1000);
	protected HttpHandler<String> currentHandler;
	/**
	 * Created in onCreate and set to null by cancelRequests; initRequestList recreates it when it
	 * is null.
	 */
	protected List<HttpHandler<String>> httpHandlers;
	/**
	 * Static, so one value is shared by all activities.
	 */
	public static BluetoothConnection sharedLoader;
	
	public MerchantApi dataHelper = new MerchantApiImpl();
	
	/**
	 * 禁用标题
	 */
	private void disableTitle() {
		// Must run before setContentView. This works because subclasses call super.onCreate before
		// setting their layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}
	
	/**
	 * 软键盘弹出方式
	 */
	private void setSoftInputAdjust() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}
	
	/**
	 * 初始化声音
	 */
	private void initAudio() {
		if (audioManager == null) {
			audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		}
	}
	
	/**
	 * 取消所有请求
	 */
	private void cancelRequests() {
		if (httpHandlers == null || httpHandlers.isEmpty()) {
			return;
		}
		
		for (int i = 0; i < httpHandlers.size(); i++) {
			HttpHandler<String> httpHandler = httpHandlers.get(i);
			httpHandler.cancel();
		}
		
		// After cancelling, the list is cleared and dropped, so later sends need initRequestList
		// to run again.
		httpHandlers.clear();
		httpHandlers = null;
		currentHandler = null;
	}
	
	/**
	 * 绑定数据
	 */
	
	protected void bindData() {
	}
	
	/**
	 * 关闭软键盘并返回
	 */
	public void finish(View v) {
		if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
			InputMethodManager manager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
		finish();
	}
	
	public void initRequestList() {
		if(httpHandlers == null) {
			this.httpHandlers = new ArrayList<HttpHandler<String>>();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		disableTitle();
		initAudio();
		initRequestList();
		setSoftInputAdjust();
	}
	
	@Override
	protected void onDestroy() {
		cancelRequests();
		// Resets static MerchantUtils state that screens set, such as funcNodeId, whenever any
		// screen is destroyed.
		MerchantUtils.pendingText = null;
		MerchantUtils.funcNodeId = "";
		super.onDestroy();
	}
	
	@Override
     public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys return true so the event is consumed here. audioManager is non-null only
		// after onCreate has run initAudio.
		boolean flag=true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_RAISE,5);
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC,AudioManager.ADJUST_LOWER,5);
			break;
		default :  
			flag=super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}
	
    @Override  
    protected void onPause() {  
    	// Analytics failures are caught so super.onPause still runs.
    	try {
        	com.umeng.analytics.MobclickAgent.onPause(this);
		} catch (Exception e) {
			  e.printStackTrace();
		}
        super.onPause();   

    }  
    @Override  
    protected void onResume() {  
    	// Analytics failures are caught so super.onResume still runs.
    	try {
			com.umeng.analytics.MobclickAgent.onResume(this);
		} catch (Exception e) {
			 e.printStackTrace();
		}
        super.onResume();   
    }  
	
}
