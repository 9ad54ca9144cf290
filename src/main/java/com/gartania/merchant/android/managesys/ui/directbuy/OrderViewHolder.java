/*
 * Caches the views of one order row for OrderAdapter; they are looked up once at inflation and
 * reused each time the row is recycled. The link view gets an underline paint flag, and
 * underlineRemover is the NoUnderline span that the adapter applies to user number text.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.custview.NoUnderline;

public class OrderViewHolder {
	
	final OrderAdapter adapter;

	public CheckBox checkBox;
	TextView userNameView;
	TextView linkView;
	LinearLayout orderContainer;

	NoUnderline underlineRemover;
	
	OrderViewHolder(OrderAdapter adapter, View view) {
		this.adapter = adapter;
		
		userNameView = (TextView) view.findViewById(R.id.user_name);
		linkView = (TextView) view.findViewById(R.id.all_check_box);
		linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		checkBox = (CheckBox) view.findViewById(R.id.user_check_box);
		orderContainer = (LinearLayout) view.findViewById(R.id.order_container);
		
		underlineRemover = new NoUnderline();
	}
}
