/*
 * Caches a room order row's description and price text views for reuse.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class RoomOrderViewHolder {
	
	public TextView descText;
    public TextView priceText;
    final RoomOrderAdapter owner;
    RoomOrderViewHolder(RoomOrderAdapter arg) {
        this.owner = arg;
    }
}
