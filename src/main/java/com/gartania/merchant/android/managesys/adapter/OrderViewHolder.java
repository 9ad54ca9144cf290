/*
 * Holds the group-level views of one OrderAdapter row, looked up once from the inflated view in
 * the constructor. The send-card link is underlined through its paint flags. One span object is
 * created per holder, and bindOrderLines applies it to the table label of every line in that row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.graphics.Paint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.custview.NoUnderline;

public class OrderViewHolder {
    TextView userNameView;
    TextView sendCardLink;
    public CheckBox checkBox;
    LinearLayout linesContainer;
    final OrderAdapter adapter;

    NoUnderline underlineSpan;

    OrderViewHolder(OrderAdapter theAdapter, View view) {

        adapter = theAdapter;

        userNameView = (TextView) view.findViewById(R.id.order_username);
        sendCardLink = (TextView) view.findViewById(R.id.send_card);
        sendCardLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        checkBox = (CheckBox) view.findViewById(R.id.order_item_title_checkbox);
        linesContainer = (LinearLayout) view.findViewById(R.id.order_item_layout);

        underlineSpan = new NoUnderline();
    }
}
