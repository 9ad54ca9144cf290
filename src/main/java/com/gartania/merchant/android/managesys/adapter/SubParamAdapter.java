/*
 * Shows ParaConfig.SubParam entries as config_item rows carrying only each entry's description
 * text, the same row layout DishTypeAdapter uses. A SubParamViewHolder kept in the row's tag
 * avoids repeated view lookups. A null list yields zero rows.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.ParaConfig;

import java.util.List;

public class SubParamAdapter extends BaseAdapter
{
    public SubParamAdapter(Context context, List<ParaConfig.SubParam> subParams)
    {
        this.context = context;
        this.subParams = subParams;
    }
    
    private Context context;
    
    private List<ParaConfig.SubParam> subParams;
    
    @Override
    public int getCount()
    {
        return subParams == null ? 0 : subParams.size();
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
        SubParamViewHolder viewHolder;
        // A fresh row is inflated and its description view found once. A recycled row returns the
        // holder it already carries in its tag.
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.config_item, null);
            viewHolder = new SubParamViewHolder(this);
            viewHolder.descView = (TextView) convertView.findViewById(R.id.config_item_desc);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (SubParamViewHolder) convertView.getTag();
        }
        if (subParams.get(position) != null)
        {
            // A null description becomes an empty string, which also clears any text left from the
            // row's previous use.
            if (subParams.get(position).getParamDesc() == null)
            {
                viewHolder.descView.setText("");
            }
            else
            {
                viewHolder.descView.setText(subParams.get(position).getParamDesc());
            }
        }
        return convertView;
    }
    
}
