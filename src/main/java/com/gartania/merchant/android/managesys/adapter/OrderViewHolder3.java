/*
 * Looks up a user row's name view and order container once, at construction, so
 * GroupShopOrderAdapter binds recycled rows without further lookups. The container itself is
 * emptied and refilled on every bind.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

public class OrderViewHolder3
{
    OrderViewHolder3(GroupShopOrderAdapter adapter, View view)
    {
        this.adapter = adapter;
        userNameView = (TextView) view.findViewById(R.id.order_user_name);
        orderContainer = (LinearLayout) view.findViewById(R.id.order_container);
    }
    
    final GroupShopOrderAdapter adapter;
    
    TextView userNameView;
    
    LinearLayout orderContainer;
}
