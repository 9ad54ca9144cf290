/*
 * Holds a seat row's name view, its two action icons and its state icon; SeatAdapter2.getView sets
 * them once and reads them back from the row tag.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SeatViewHolder2 {

	public TextView seatName;
	public ImageView firstIcon;
	ImageView secondIcon;
	ImageView stateIcon;
	final SeatAdapter2 owner;

	SeatViewHolder2(SeatAdapter2 owner) {
		this.owner = owner;
	}
}
