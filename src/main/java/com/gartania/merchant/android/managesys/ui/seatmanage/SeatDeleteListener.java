/*
 * Dialog click listener that takes the selected visible seat in SeatManageActivity and passes its
 * id, as text, to handleListResponse.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import android.content.DialogInterface;

class SeatDeleteListener implements DialogInterface.OnClickListener{
	
	final SeatManageActivity activity;
		
	SeatDeleteListener(SeatManageActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int which) {
		// Returns quietly when there is no list, no selection (-1) or a null entry.
		if (activity.visibleSeats == null || activity.selectedIndex == -1 || activity.visibleSeats.get(activity.selectedIndex) == null) {
			return;
		}
		
		Long seatId = activity.visibleSeats.get(activity.selectedIndex).getSeatId();
		if (seatId != null) {
			activity.handleListResponse(String.valueOf(seatId));
		}
	}

}
