package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;
import android.widget.AdapterView;

/**
 * 列表中卡片点击事件
 *
 */
class SendCardItemClickListener implements AdapterView.OnItemClickListener {

	final SendCardActivity activity;

	SendCardItemClickListener(SendCardActivity a) {
		this.activity = a;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 记录要派送的卡片信息
		activity.selectedCard = activity.cardList.get(position);
		// 显示自定义输入框
		if (activity.confirmDialog == null) {
			// Only a click made while confirmDialog is still null runs createConfirmDialog. Later
			// clicks just show the dialog again.
			activity.createConfirmDialog();
		}
		activity.confirmDialog.show();
	}
			
}
