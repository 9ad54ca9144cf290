/*
 * Applies the status filter picked from the detail screen's popup. Position 0 selects status "S"
 * and position 1 selects "N". Each stores the matching label from statusLabels, resets paging and
 * reloads. Any other position only closes the popup.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

class QueueDetailTypeItemClickListener implements
		AdapterView.OnItemClickListener {
	final QueueDetailInfoActivity activity;

	QueueDetailTypeItemClickListener(
			QueueDetailInfoActivity poQueueDetailInfoActivity) {
		this.activity = poQueueDetailInfoActivity;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		// With no popup the click is ignored entirely, including the dismiss below.
		if (this.activity.filterPopup != null) {
			switch (paramInt) {
			default:
				break;
			case 0:
				this.activity.requestStatus = "S";
				this.activity.statusFilter = this.activity.statusLabels[paramInt];
				// Paging restarts at 0 so the new filter loads from its first page, not from the
				// page reached under the old filter.
				this.activity.pageIndex = 0;
				this.activity.loadPage(
						this.activity.pageIndex);
				break;
			case 1:
				this.activity.requestStatus = "N";
				this.activity.statusFilter = this.activity.statusLabels[paramInt];
				this.activity.pageIndex = 0;
				this.activity.loadPage(
						this.activity.pageIndex);
			}
			this.activity.filterPopup.dismiss();
		}
	}
}
