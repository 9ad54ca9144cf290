/*
 * Forwards a click on a queue button to the adapter's QueueActionListener, using the position held
 * since the row was bound; that listener must be non-null at click time.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.view.View;

class QueueClickListener implements View.OnClickListener {

	private final int position;
    final QueueAdapter2 adapter;

    QueueClickListener(QueueAdapter2 adapter, int position) {
    	this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
    	adapter.listener.onQueueItemClick(position);
    }
}
