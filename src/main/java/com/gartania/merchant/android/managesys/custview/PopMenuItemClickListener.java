/*
 * Handles a tap in the popup menu's list. It marks the position selected in the adapter and
 * reports its text and position to the menu's listener when one is set. It then always dismisses
 * the popup.
 */
package com.gartania.merchant.android.managesys.custview;

import android.view.View;
import android.widget.AdapterView;

/**
 * PopupWindow点击事件监听器
 */
class PopMenuItemClickListener implements AdapterView.OnItemClickListener {

	final PopMenuView menuView;
	
	PopMenuItemClickListener(PopMenuView popMenuView) {
		this.menuView = popMenuView;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 设置用户点击的项
		menuView.adapter.select(position);
		String itemName = menuView.adapter.getItemText(position);
		if (menuView.itemClickListener != null) {
			menuView.itemClickListener.onSelected(itemName, position);
		}
		menuView.popupWindow.dismiss();
	}

}
