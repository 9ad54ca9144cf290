/*
 * Scroll listener that XListView also calls, passing the list itself, while its header height
 * changes.
 */
package com.gartania.merchant.android.managesys.custview;

import android.view.View;
import android.widget.AbsListView;

/**
 * 给XListView用的监听接口类，
 * 
 * 继承自AbsListView.OnScrollListener，添加了获取HeadView滚动时候的接口方法
 */
public interface XScrollListener extends AbsListView.OnScrollListener {
	public void onHeaderScroll(View headView );
}
