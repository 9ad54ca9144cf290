/*
 * Caches the name, address and logo views of one merchant row for MerchantAdapter to reuse when a
 * row is recycled.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 商户平台adapter的holder
 */
class MerchantViewHolder {

	final MerchantAdapter adapter;

	public TextView nameView;

	public TextView addrView;

	public ImageView logoView;

	MerchantViewHolder(final MerchantAdapter adapter) {
		this.adapter = adapter;
	}
}
