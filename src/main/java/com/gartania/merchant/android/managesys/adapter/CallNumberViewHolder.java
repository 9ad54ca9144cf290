/*
 * Caches the four views of one call-number grid cell so CallNumberAdapter can rebind a recycled
 * cell without repeating findViewById lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * CallNumberAdapter中的holder
 */
class CallNumberViewHolder {

	final CallNumberAdapter adapter;

	TextView numberView;

	TextView queueNameView;

	TextView countView;

	RelativeLayout backgroundView;

	CallNumberViewHolder(final CallNumberAdapter adapter) {
		this.adapter = adapter;
	}
}
