/*
 * Caches the single text view of a StringListAdapter row, filled by getView.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class StringViewHolder {
    TextView nameView;
    final StringListAdapter adapter;

    StringViewHolder(StringListAdapter theAdapter) {
        adapter = theAdapter;
    }
}
