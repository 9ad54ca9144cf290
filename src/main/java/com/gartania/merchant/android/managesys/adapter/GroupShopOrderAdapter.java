/*
 * Lists group-buy orders grouped by user. Each row shows a user's name and a container into which
 * bindOrderItems inflates one sub-view per GroupShopOrderInfo. The type flag picks the
 * presentation: "Y" hides the check code and shows the order time, while any other value shows the
 * highlighted check code and the use time. Every sub-view carries its order in its tag and gets an
 * OrderItemClickListener. That listener writes the tapped order into selectedOrder and starts a
 * detail screen for a result with requestCode, so the context given here must be an Activity.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderInfo;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderListInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

public class GroupShopOrderAdapter extends BaseAdapter
{
    /**
     * Written by OrderItemClickListener on each tap and read through getSelectedOrder. It stays
     * null until the first tap.
     */
    GroupShopOrderInfo selectedOrder = null;
    
    public GroupShopOrderAdapter(Context context, List<GroupShopOrderListInfo> orders, int requestCode,
            String type)
    {
        this.context = context;
        this.orders = orders;
        this.requestCode = requestCode;
        this.type = type;
    }
    
    private List<GroupShopOrderListInfo> orders;
    
    Context context;
    
    /**
     * Passed to startActivityForResult by OrderItemClickListener. The constructor always
     * overwrites the -1 default.
     */
    int requestCode = -1;
    
    /**
     * "Y" selects the order-time layout in both bindOrderItems and OrderItemClickListener. Any
     * other value, including null, selects the check-code layout.
     */
    String type;
    
    @Override
    public int getCount()
    {
        return orders == null ? 0 : orders.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int arg0)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        OrderViewHolder3 viewHolder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_item3, null);
            viewHolder = new OrderViewHolder3(this, convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (OrderViewHolder3) convertView.getTag();
        }
        GroupShopOrderListInfo item = orders.get(position);
        if (item != null)
        {
            viewHolder.userNameView.setText(item.getUserName() != null ? item.getUserName() : "");
            // With no order list, the container is emptied so a recycled row does not keep showing
            // the previous user's orders.
            if (item.getOrderList() != null)
                bindOrderItems(item.getOrderList(), viewHolder, position);
            else if (viewHolder.orderContainer != null)
                viewHolder.orderContainer.removeAllViews();
            
        }
        return convertView;
    }
    
    /**
     * Clears the container and rebuilds every sub-view on each bind. For example, a user with 3
     * orders gets 3 fresh user_order_item views each time the row is bound.
     */
    private void bindOrderItems(final List<GroupShopOrderInfo> list, OrderViewHolder3 holder, Integer position)
    {
        if (holder != null && holder.orderContainer != null)
        {
            holder.orderContainer.removeAllViews();
            for (int i = 0; i < list.size(); i++)
            {
                View itemView = LayoutInflater.from(context).inflate(R.layout.user_order_item, null);
                TextView nameView = (TextView) itemView.findViewById(R.id.user_order_name);
                TextView phoneView = (TextView) itemView.findViewById(R.id.user_order_phone);
                TextView codeView = (TextView) itemView.findViewById(R.id.user_order_checkcode);
                TextView timeView = (TextView) itemView.findViewById(R.id.user_order_time);
                TextView stateView = (TextView) itemView.findViewById(R.id.user_order_state);
                // 长横线
                View line = itemView.findViewById(R.id.long_horizontal_line);
                // 只有改用户订单下有多个活动，才显示长横线
                if (i != list.size() - 1)
                {
                    // With 3 orders, indices 0 and 1 show the divider and index 2 hides it. A
                    // single order never shows one.
                    line.setVisibility(View.VISIBLE);
                }
                else
                {
                    line.setVisibility(View.GONE);
                }
                
                final GroupShopOrderInfo info = list.get(i);
                // A null entry is skipped and adds no sub-view to the container.
                if (info != null)
                {
                    nameView.setText("团购名称:" + info.getProductName());
                    phoneView.setText("联系电话:" + info.getContactPhone());
                    if ("Y".equals(type))
                    {
                        codeView.setVisibility(View.GONE);
                        timeView.setText("下单时间:" + info.getCreateDate());
                        
                    }
                    else
                    {
                        codeView.setVisibility(View.VISIBLE);
                        // Html.fromHtml applies the font tag, so only the check code takes the
                        // colour while the label keeps the default.
                        codeView.setText(Html.fromHtml("团购券码:" + "<font color=#FF7622>" + info.getCheckCode()
                                + "</font>"));
                        timeView.setText("使用时间:"
                                + MerchantUtils.formatDate(info.getUseTime(), "yyyy-MM-dd HH:mm:ss"));
                        
                    }
                    stateView.setText(info.getStateVal());
                    
                    // State "DPS" gets blue text. Every other state, including null, gets orange.
                    if ("DPS".equals(info.getState()))
                    {
                        stateView.setTextColor(context.getResources().getColor(R.color.blue));
                    }
                    else
                    {
                        stateView.setTextColor(context.getResources().getColor(R.color.orange));
                    }
                    // The tag is how OrderItemClickListener learns which order was tapped. Each
                    // sub-view gets its own listener, but every listener points back to this
                    // adapter.
                    itemView.setTag(info);
                    itemView.setOnClickListener(new OrderItemClickListener(this));
                    holder.orderContainer.addView(itemView);
                }
            }
        }
    }
    
    public GroupShopOrderInfo getSelectedOrder()
    {
        return selectedOrder;
    }
    
}
