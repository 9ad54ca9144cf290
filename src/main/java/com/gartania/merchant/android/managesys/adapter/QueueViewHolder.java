/*
 * Caches the three text views of a QueueAdapter row, which getView fills after construction.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class QueueViewHolder {

    final QueueAdapter adapter;

    TextView nameView;
    TextView mobileView;
    TextView queueSeqView;

    QueueViewHolder(QueueAdapter theAdapter) {
        adapter = theAdapter;
    }
}
