/*
 * Caches the six views of one review row, including both reply widgets whose visibility
 * MerchantEstimateAdapter toggles, so recycled rows skip findViewById.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

/**
 * 商家评价adapter的holder
 */
class MerchantEstimateViewHolder {

	final MerchantEstimateAdapter adapter;

	TextView userNameView;

	RatingBar ratingBar;

	TextView judgeDescView;

	TextView judgeDateView;

	ImageView replyIconView;

	TextView replyView;

	MerchantEstimateViewHolder(final MerchantEstimateAdapter adapter) {
		this.adapter = adapter;
	}
}
