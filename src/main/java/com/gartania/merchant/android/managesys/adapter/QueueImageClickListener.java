/*
 * Sends a click on a queue image to the adapter's QueueImageListener with the position held since
 * bind time; that listener must be non-null when clicked.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.view.View;

class QueueImageClickListener implements View.OnClickListener {

	private final int position;
    final QueueImageAdapter adapter;

    QueueImageClickListener(QueueImageAdapter adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	adapter.listener.onQueueImageClick(position);
    }
}
