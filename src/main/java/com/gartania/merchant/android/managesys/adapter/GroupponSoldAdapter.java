/*
 * Shows sales figures for group-buy products, one groupponsold_item row per GroupponSoldInfo, with
 * its name, state and sold count. A GroupponSoldViewHolder stored in each row's tag holds the
 * three looked-up TextViews, so recycled rows skip findViewById. A null list counts as zero rows.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.GroupponSoldInfo;

import java.util.List;

public class GroupponSoldAdapter extends BaseAdapter
{
    
    private Context context;
    
    private List<GroupponSoldInfo> items;
    
    public GroupponSoldAdapter(Context context, List<GroupponSoldInfo> items)
    {
        super();
        this.context = context;
        this.items = items;
    }
    
    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return null;
    }
    
    @Override
    public long getItemId(int position)
    {
        return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        GroupponSoldViewHolder viewHolder;
        // Only a freshly inflated row needs its three views looked up. A recycled row returns its
        // holder from the tag, and the fields are overwritten below.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.groupponsold_item, null);
            viewHolder = new GroupponSoldViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.groupponsold_name);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.groupponsold_state);
            viewHolder.countView = (TextView) convertView.findViewById(R.id.groupponsold_count);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (GroupponSoldViewHolder) convertView.getTag();
        }
        GroupponSoldInfo info = items.get(position);
        if (info != null)
        {
            viewHolder.nameView.setText(info.getProductName());
            viewHolder.stateView.setText(info.getState());
            // The sold count is appended to a fixed label by string concatenation rather than set
            // on its own.
            viewHolder.countView.setText("已售：" + info.getProductSaleCount());
        }
        return convertView;
    }
    
}
