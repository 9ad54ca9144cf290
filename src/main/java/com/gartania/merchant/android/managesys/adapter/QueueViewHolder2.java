/*
 * Holds the label and action button of one queue row, filled once by QueueAdapter2.getView.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.Button;
import android.widget.TextView;

class QueueViewHolder2 {

	TextView label;
	Button button;
	final QueueAdapter2 adapter;

	QueueViewHolder2(QueueAdapter2 adapter) {
		this.adapter = adapter;
	}
}
