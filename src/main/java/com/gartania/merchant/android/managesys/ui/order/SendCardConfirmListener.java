/*
 * Sends the selected card when the confirm dialog's button is pressed. It does so only if a card
 * with a non-null id is selected and userId is not -1. It ignores which button fired.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.content.DialogInterface;

/**
 * 对话框点击监听，赠送卡片
 *
 */
class SendCardConfirmListener implements DialogInterface.OnClickListener {

	final SendCardActivity activity;

	SendCardConfirmListener(SendCardActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.selectedCard != null && activity.selectedCard.getVipCardId() != null
				&& activity.userId != -1) {
			// 可以赠送
			activity.queryCards(String.valueOf(activity.userId),
					String.valueOf(activity.selectedCard.getVipCardId()));
		}
	}
			
}
