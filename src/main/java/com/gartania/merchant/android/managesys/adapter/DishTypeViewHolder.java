/*
 * Caches the name TextView of a dish type row so DishTypeAdapter avoids repeated lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class DishTypeViewHolder
{
    final DishTypeAdapter adapter;
    
    DishTypeViewHolder(DishTypeAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public TextView nameView;
    
}
