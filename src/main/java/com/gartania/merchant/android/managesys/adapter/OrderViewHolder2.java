/*
 * Caches the views of one order row, which are found once when the row is inflated, so recycled
 * rows skip the lookups. It also keeps one span instance that is reused for the user number of
 * every sub-order in that row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.custview.NoUnderline;

public class OrderViewHolder2 {

	final OrderAdapter2 adapter;

	TextView userNameView;
	TextView userIdView;
	public CheckBox checkBox;
	LinearLayout orderContainer;
	NoUnderline noUnderlineSpan;

	OrderViewHolder2(OrderAdapter2 adapter, View view) {
		this.adapter = adapter;
		this.userNameView = (TextView) view
				.findViewById(R.id.tvOrderDetailUserName);
		this.userIdView = (TextView) view.findViewById(R.id.tvOrderDetailUserId);
		// setFlags replaces the paint's whole flag set with only the underline flag, so the user
		// id is drawn underlined.
		this.userIdView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); 
		this.checkBox = (CheckBox) view.findViewById(R.id.cb_order_all);
		this.orderContainer = (LinearLayout) view
				.findViewById(R.id.orderContainer);
		this.noUnderlineSpan = new NoUnderline();
	}
}
