/*
 * Callback for a tap on a queue row's image, given that row's adapter position.
 */
package com.gartania.merchant.android.managesys.adapter;

public interface QueueImageListener {
	public void onQueueImageClick(int position);
}
