/*
 * Caches the child views of one dish row (name, price, specials strip, state and action icons) so
 * recycled rows skip lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DishViewHolder {
	TextView stateText;
	ImageView stateIcon;
	LinearLayout specialsLayout;
	public TextView nameText;
    public TextView priceText;
    public ImageView deleteIcon;
    public ImageView editIcon;
    final DishAdapter owner;
    DishViewHolder(DishAdapter arg) {
        owner = arg;
    }
}
