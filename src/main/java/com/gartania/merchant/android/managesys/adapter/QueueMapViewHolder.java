/*
 * Holds the name text view of one queue row so QueueMapAdapter can rebind it when the row is
 * recycled.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

/**
 * QueueMapAdapter的holder
 */
class QueueMapViewHolder {

	final QueueMapAdapter adapter;

	TextView nameView;

	QueueMapViewHolder(final QueueMapAdapter adapter) {
		this.adapter = adapter;
	}
}
