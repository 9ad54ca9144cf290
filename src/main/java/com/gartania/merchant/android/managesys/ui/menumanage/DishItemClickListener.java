/*
 * List item click handler that passes the clicked row's position to
 * MenuManageActivity.openDishDetails. Only the position is passed on.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.view.View;
import android.widget.AdapterView;

class DishItemClickListener implements AdapterView.OnItemClickListener {
	final MenuManageActivity activity;
	
	DishItemClickListener(MenuManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		activity.openDishDetails(position);
	}
}
