/*
 * Holds the label and image views of one queue image row; QueueImageAdapter.getView fills them
 * when it inflates the row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class QueueImageViewHolder {

	TextView label;
	ImageView image;
	final QueueImageAdapter adapter;

	QueueImageViewHolder(QueueImageAdapter adapter) {
		this.adapter = adapter;
	}
}
