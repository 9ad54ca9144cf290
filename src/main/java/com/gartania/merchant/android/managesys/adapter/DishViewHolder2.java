/*
 * Caches the views of one DishAdapter2 row so getView and the click listener reach them without
 * lookups. The public fields are filled by getView after construction, and the holder is kept as
 * the row view's tag.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

class DishViewHolder2 {
    final DishAdapter2 adapter;

    public TextView nameView;
    public TextView priceView;
    public TextView discountView;
    public TextView recommendView;
    public ImageView plusButton;
    public ImageView minusButton;
    public TextView countView;
    public LinearLayout specialLayout;

    DishViewHolder2(DishAdapter2 theAdapter) {
        adapter = theAdapter;
    }
}
