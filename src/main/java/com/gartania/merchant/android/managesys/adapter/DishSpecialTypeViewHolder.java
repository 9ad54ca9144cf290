/*
 * Caches one special-type row's name text and checkbox so recycled rows skip view lookups.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

class DishSpecialTypeViewHolder {
	TextView nameText;
	CheckBox checkBox;
	final DishSpecialTypeAdapter owner;
	
	DishSpecialTypeViewHolder(DishSpecialTypeAdapter dishSpecialTypeAdapter){
		this.owner = dishSpecialTypeAdapter;
	}
}
