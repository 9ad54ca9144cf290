/*
 * Feeds a list widget with one row per DishType, each inflated from the config_item layout and
 * showing only the type's name. getCount treats a null list as zero rows. getView reuses recycled
 * rows through the DishTypeViewHolder kept in each row's tag, so the name view is looked up once
 * per inflated row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DishType;

import java.util.List;

public class DishTypeAdapter extends BaseAdapter
{
    
    /**
     * The list is stored as given, not copied, so changes made to it by the caller appear when the
     * list widget next redraws.
     */
    public DishTypeAdapter(Context context, List<DishType> dishTypes)
    {
        this.context = context;
        this.dishTypes = dishTypes;
    }
    
    private Context context;
    
    private List<DishType> dishTypes;
    
    @Override
    public int getCount()
    {
        return dishTypes == null ? 0 : dishTypes.size();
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
        DishTypeViewHolder viewHolder;
        // A null convertView means no row is free for reuse. The row is inflated, its name view
        // found once, and the holder parked in the tag so later calls skip findViewById.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.config_item, null);
            viewHolder = new DishTypeViewHolder(this);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.config_item_desc);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (DishTypeViewHolder) convertView.getTag();
        }
        if (dishTypes.get(position) != null)
        {
            // A null name is shown as an empty string, which also clears text left over from the
            // row's previous use.
            if (dishTypes.get(position).getDishesTypeName() != null)
            {
                viewHolder.nameView.setText(dishTypes.get(position).getDishesTypeName());
            }
            else
            {
                viewHolder.nameView.setText("");
            }
        }
        return convertView;
    }
    
}
