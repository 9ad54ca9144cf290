/*
 * Caches the icon and name views of one SeatAdapter row, filled by getView after construction.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class SeatViewHolder {
    final SeatAdapter adapter;
    ImageView iconView;
    TextView nameView;

    SeatViewHolder(SeatAdapter theAdapter) {
        adapter = theAdapter;
    }
}
