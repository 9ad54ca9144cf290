/*
 * Drop callback for the drag-sort dish list that moves a dish within MenuManageActivity.dishList.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.draglistview.DropListener;

/**
 * 拖动排序回调
 * 
 */
class DragSortListener implements DropListener {

	final MenuManageActivity activity;
	
	DragSortListener(MenuManageActivity activity){
		this.activity = activity;
	}

	@Override
	public void drop(int from, int to) {
		if (from != to) {
			activity.hasChanges = true;
		}
		// Moving 0 to 2 in [A,B,C,D]: removing A gives [B,C,D], then inserting at 2 gives
		// [B,C,A,D].
		DishInfo item = activity.dishAdapter.getDish(from);
		activity.dishList.remove(item);
		activity.dishList.add(to, item);
		activity.dishAdapter.notifyDataSetChanged();
	}
}
