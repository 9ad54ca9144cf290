/*
 * Holds one dish selection row's name, price, select and discount views so the adapter skips
 * repeated view lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class DishSelectViewHolder {
	
	public TextView nameText;
    public TextView priceText;
    public ImageView selectIcon;
    public ImageView discountIcon;
    final DishSelectAdapter owner;
    DishSelectViewHolder(DishSelectAdapter arg) {
        this.owner = arg;
    }
}
