/*
 * Records the tapped queue in the activity's selectedItem, where the delete dialog later reads it,
 * then opens its detail view. The click position is used directly as the index into queueItems.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.QueueMapInfo;

class QueueListItemClickListener implements AdapterView.OnItemClickListener {
	final QueueListActivity activity;

	QueueListItemClickListener(QueueListActivity paramQueueListActivity) {
		this.activity = paramQueueListActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		this.activity.selectedItem = this.activity.queueItems
				.get(paramInt);
		this.activity.openDetail(this.activity.selectedItem);
	}
}
