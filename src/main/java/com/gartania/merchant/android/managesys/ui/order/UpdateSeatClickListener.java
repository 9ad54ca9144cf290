/*
 * Makes the tapped seat the only checked one in seatList, stores its index in selectedIndex and
 * redraws the seat adapter.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击座位更改事件
 *
 */
class UpdateSeatClickListener implements AdapterView.OnItemClickListener {

	final UpdateOrderActivity activity;
	
	UpdateSeatClickListener(UpdateOrderActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 取消所有选中标志
		for (int i=0; i<activity.seatList.size(); i++) {
			// Clearing every entry first keeps at most one seat checked, whatever was checked
			// before.
			activity.seatList.get(i).setIsCheck(false);
		}
		// 更新选中项
		activity.seatList.get(position).setIsCheck(true);
		// 记录选中项
		activity.selectedIndex = position;
		activity.seatAdapter.notifyDataSetChanged();
	}
			
}
