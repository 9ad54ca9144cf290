/*
 * Caches the name, summary, date and image views of one coupon row so DiscountAdapter can rebind a
 * recycled row without new lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * DiscountAdapter的holder
 */
class DiscountViewHolder {

	final DiscountAdapter adapter;

	public TextView nameView;

	public TextView summaryView;

	public TextView dateView;

	public ImageView imageView;

	DiscountViewHolder(final DiscountAdapter adapter) {
		this.adapter = adapter;
	}
}
