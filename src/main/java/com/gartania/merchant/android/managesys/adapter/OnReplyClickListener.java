/*
 * Callback that MerchantEstimateAdapter calls with the list position of the review whose reply
 * icon was tapped.
 */
package com.gartania.merchant.android.managesys.adapter;

/**
 * 商家评价adapter中的事件处理
 */
public interface OnReplyClickListener {

	public void onReplyClick(int position);
}
