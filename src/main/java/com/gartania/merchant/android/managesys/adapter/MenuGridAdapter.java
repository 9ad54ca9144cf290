/*
 * Builds a grid menu from a list of maps. Each map is read for a "text" label and an optional
 * "class" entry naming the Activity to open. getView sets the label, picks an icon by position
 * from iconResIds, tags the icon with its position, and makes this adapter the icon's click
 * listener. onClick reads that tag back with the same grid_item_position key and starts the mapped
 * Activity. A map without "class" makes its icon do nothing.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;
import java.util.Map;

public class MenuGridAdapter extends BaseAdapter implements View.OnClickListener
{
    
    private Context context;
    
    private List<Map<String, Object>> items;
    
    public MenuGridAdapter(Context context, List<Map<String, Object>> items)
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
        MenuGridViewHolder viewHolder;
        if (convertView == null)
        {
            viewHolder = new MenuGridViewHolder(this);
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_grid_item, null);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.menu_grid_item_icon);
            viewHolder.textView = (TextView) convertView.findViewById(R.id.menu_grid_item_text);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (MenuGridViewHolder) convertView.getTag();
        }
        // The "text" value is cast to String, so a map whose text entry has another type throws
        // ClassCastException here.
        if (items.get(position) != null)
        {
            viewHolder.textView.setText((String) items.get(position).get("text"));
        }
        
        // Only positions 0 to 2 are given icons, one for each entry of iconResIds. For example,
        // position 1 gets the second drawable.
        if (position == 0)
        {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(iconResIds[0]));
        }
        else if (position == 1)
        {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(iconResIds[1]));
        }
        else if (position == 2)
        {
            viewHolder.iconView.setImageDrawable(context.getResources().getDrawable(iconResIds[2]));
        }
        
        // Rewritten on every bind, so a recycled icon always reports the position it is currently
        // showing.
        viewHolder.iconView.setTag(R.id.grid_item_position, position);
        viewHolder.iconView.setOnClickListener(this);
        return convertView;
    }
    
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            // Only the icon view is wired to this listener, so this is the one case that acts.
            case R.id.menu_grid_item_icon:
                Integer position = (Integer) v.getTag(R.id.grid_item_position);
                MerchantUtils.logDebug(getClass(), "position" + position);
                if (items.get(position) != null && items.get(position).get("class") != null)
                {
                    Intent i = new Intent();
                    // The "class" value must be a Class object, because it is cast before being
                    // handed to setClass.
                    i.setClass(context, (Class<?>) items.get(position).get("class"));
                    
                    context.startActivity(i);
                }
                break;
            default:
                break;
        }
        
    }
    
    /**
     * One drawable per grid position, indexed directly by the position in getView.
     */
    private Integer[] iconResIds =
    {
            R.drawable.g,
            R.drawable.t,
            R.drawable.dc_press
    };
    
}
