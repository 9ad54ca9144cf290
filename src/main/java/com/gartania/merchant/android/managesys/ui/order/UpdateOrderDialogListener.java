/*
 * Runs the order-editing action fixed when the dialog was built. Code 7 submits the update, and
 * codes 6 and 8 call updateOrderDishes with true and false. Any other code does nothing.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 对话框确定按钮点击事件
 */
class UpdateOrderDialogListener implements DialogInterface.OnClickListener {
	
	private final Integer actionCode;
	
	final UpdateOrderActivity activity;

	UpdateOrderDialogListener(UpdateOrderActivity a, Integer actionCode) {
		this.activity = a;
		this.actionCode = actionCode;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The switch unboxes actionCode, so a null code throws here instead of reaching the
		// default branch.
		switch (actionCode) {
		case 7:
			// 点击提交按钮
			activity.submitOrderUpdate();
			break;
		case 6:
			MerchantUtils.logDebug(this.getClass(), "" + actionCode);
			activity.updateOrderDishes(true);
			break;
		case 8:
			MerchantUtils.logDebug(this.getClass(), "" + actionCode);
			activity.updateOrderDishes(false);
			break;
		default: break;
		}
	}
}
