/*
 * Holds a sold-product row's name, state and count TextViews, filled once when GroupponSoldAdapter
 * inflates the row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class GroupponSoldViewHolder
{
    final GroupponSoldAdapter adapter;
    
    GroupponSoldViewHolder(GroupponSoldAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    TextView nameView;
    
    TextView stateView;
    
    TextView countView;
    
}
