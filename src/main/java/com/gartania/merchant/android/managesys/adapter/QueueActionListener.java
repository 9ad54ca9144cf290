/*
 * Callback for a queue row's action button, given that row's adapter position.
 */
package com.gartania.merchant.android.managesys.adapter;

public interface QueueActionListener {
	public void onQueueItemClick(int position);
}
