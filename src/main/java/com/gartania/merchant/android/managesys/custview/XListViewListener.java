package com.gartania.merchant.android.managesys.custview;

/**
 * Callbacks from XListView: initAudio on refresh release, cancelRequests when a load starts.
 */
public interface XListViewListener {
	
	/**
	 * 在用户下拉刷新该控件时的回调方法
	 */
	public void initAudio();
	
	/**
	 * 当用户触发加载更多时的回调方法
	 */
	public void cancelRequests();
}
