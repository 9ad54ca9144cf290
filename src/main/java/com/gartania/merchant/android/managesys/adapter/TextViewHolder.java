/*
 * Caches one TextView of a row, together with the ParaConfigAdapter given to its constructor.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class TextViewHolder {
	public TextView text;
	final ParaConfigAdapter owner;

	TextViewHolder(ParaConfigAdapter owner) {
		this.owner = owner;
	}
}
