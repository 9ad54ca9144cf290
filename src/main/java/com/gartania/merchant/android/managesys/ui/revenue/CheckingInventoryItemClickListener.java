/*
 * Opens the order revenue list for a tapped inventory row, passing that row's begin and end dates
 * as the list's date range.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class CheckingInventoryItemClickListener implements AdapterView.OnItemClickListener {
	final CheckingInventoryActivity activity;

	CheckingInventoryItemClickListener(CheckingInventoryActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(activity, OrderRevenueListActivity.class);
		// The position indexes inventoryList directly, so the adapter must show that list in the
		// same order.
		String effDateStr = activity.inventoryList.get(position)
				.getBeginDate();
		String expDateStr = activity.inventoryList.get(position).getEndDate();
		intent.putExtra("effDateStr", effDateStr);
		intent.putExtra("expDateStr", expDateStr);
		// typeFlag 1 marks a launch from an inventory row; the query screen in this package sends
		// 2 for a launch with its own date range and type filter.
		intent.putExtra("typeFlag", 1);
		activity.startActivity(intent);
	}

}
