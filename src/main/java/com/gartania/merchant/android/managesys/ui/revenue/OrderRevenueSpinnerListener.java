/*
 * Keeps OrderRevenueSeeActivity.selectedType in step with the type spinner by copying the label at
 * the selected position from typeOptions. When the spinner reports no selection, the last value
 * stays in place.
 */
package com.gartania.merchant.android.managesys.ui.revenue;

import android.view.View;
import android.widget.AdapterView;

class OrderRevenueSpinnerListener implements AdapterView.OnItemSelectedListener {
	final OrderRevenueSeeActivity activity;

	OrderRevenueSpinnerListener(OrderRevenueSeeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.selectedType = activity.typeOptions[position];
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}

}
