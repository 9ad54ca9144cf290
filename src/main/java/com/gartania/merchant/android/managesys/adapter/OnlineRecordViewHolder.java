/*
 * Caches the time, message, status and two sender-side layouts of one log row, letting the adapter
 * rebind recycled rows without lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class OnlineRecordViewHolder {
	TextView timeText;
	TextView mineText;
	TextView otherText;
	TextView statusText;
	RelativeLayout mineLayout;
	RelativeLayout otherLayout;
	final OnlineRecordAdapter owner;

	OnlineRecordViewHolder(OnlineRecordAdapter adapter) {
		this.owner = adapter;
	}
}
