/*
 * Caches the period, end date and amount views of one settlement row for ReconciliationAdapter to
 * reuse.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

/**
 * ReconciliationAdapter的holder
 */
class ReconciliationViewHolder {

	final ReconciliationAdapter adapter;

	TextView periodView;

	TextView endDateView;

	TextView amountView;

	ReconciliationViewHolder(final ReconciliationAdapter adapter) {
		this.adapter = adapter;
	}
}
