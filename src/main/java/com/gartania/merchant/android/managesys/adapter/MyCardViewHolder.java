package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Cached description text and card image of one card row, kept in the row tag.
 */
public class MyCardViewHolder {
	public TextView descText;
	public ImageView cardImage;
	final MyCardAdapter owner;
	
	public MyCardViewHolder(MyCardAdapter adapter){
		this.owner = adapter;
	}
}
