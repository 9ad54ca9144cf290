/*
 * Caches the description TextView of a sub-parameter row for SubParamAdapter.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.TextView;

class SubParamViewHolder
{
    final SubParamAdapter adapter;
    
    SubParamViewHolder(SubParamAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    public TextView descView;
    
}
