/*
 * After the first layout, records the header content's height as the list's refresh threshold and
 * unregisters itself, so it runs once.
 */
package com.gartania.merchant.android.managesys.custview;

import android.view.ViewTreeObserver;

class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	final XListView listView;
	HeaderLayoutListener(XListView view) {
		this.listView =view;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		listView.headerHeight = listView.headerContent.getHeight();
		listView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
	}

	
}
