/*
 * Starts a load-more on the owning list when its footer is tapped.
 */
package com.gartania.merchant.android.managesys.custview;

import android.view.View;

class FooterClickListener implements View.OnClickListener {

	final XListView listView;
	
	FooterClickListener(XListView view) {
		this.listView = view;
	}
	
	@Override
	public void onClick(View arg0) {
		listView.startLoadMore();
	}

}
