/*
 * Keeps the icon and label views of one menu grid cell, so MenuGridAdapter looks them up only when
 * the cell is inflated.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MenuGridViewHolder
{
    final MenuGridAdapter adapter;
    
    MenuGridViewHolder(MenuGridAdapter adapter)
    {
        this.adapter = adapter;
    }
    
    ImageView iconView;
    
    TextView textView;
    
}
