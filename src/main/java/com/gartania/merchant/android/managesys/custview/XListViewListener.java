package com.gartania.merchant.android.managesys.custview;

/**
 * Callbacks from XListView: onRefresh on refresh release, onLoadMore when a load starts.
 */
public interface XListViewListener {
	
	/**
	 * 在用户下拉刷新该控件时的回调方法
	 */
	public void onRefresh();
	
	/**
	 * 当用户触发加载更多时的回调方法
	 */
	public void onLoadMore();
}
