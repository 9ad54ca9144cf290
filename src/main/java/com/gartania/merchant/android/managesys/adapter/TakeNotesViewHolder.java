/*
 * Caches the header container, amount and time views of one record row; TakeNotesAdapter empties
 * and refills the container on each bind.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * TakeNotesAdapter的holder
 */
class TakeNotesViewHolder {

	final TakeNotesAdapter adapter;

	LinearLayout monthLayout;

	TextView amountView;

	TextView timeView;

	TakeNotesViewHolder(TakeNotesAdapter adapter) {
		this.adapter = adapter;
	}
}
