/*
 * Handles a click on the inventory screen by hiding its loading overlay and re-running
 * queryInventory with the activity's stored merchant, account and selected date.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.view.View;

class CheckingInventoryClickListener implements View.OnClickListener {
	final CheckingInventoryActivity activity;

	CheckingInventoryClickListener(CheckingInventoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadingOverlay.hide();
		activity.queryInventory(activity.merchantId, activity.accountId,
				activity.selectedDate);
	}

}
