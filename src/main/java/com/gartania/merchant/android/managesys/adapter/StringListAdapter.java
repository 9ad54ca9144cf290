/*
 * Shows a list of strings, one TextView row each, recycling rows through a StringViewHolder stored
 * as the view's tag. The list is kept by reference and read on every call, so it must not be null.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

import java.util.List;

public class StringListAdapter extends BaseAdapter {

    private List<String> items;
    Context context;
    LayoutInflater inflater;

    public StringListAdapter(Context c, List<String> items) {
        this.items = items;
        context = c;
        // Created once and reused for every newly inflated row.
        inflater = LayoutInflater.from(context);
    }

    public void select(int index) {

    }

    public String getItemText(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {

        return items.size();
    }

    @Override
    public Object getItem(int position) {

        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {

        // The position doubles as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        StringViewHolder holder = null;
        // Only a new row is inflated and has its text view looked up.
        if (convertView == null) {
            holder = new StringViewHolder(this);
            convertView = inflater.inflate(R.layout.string_list_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.string_name);
            convertView.setTag(holder);
        } else {
            holder = (StringViewHolder) convertView.getTag();
        }

        // A null entry shows as empty text so a recycled row does not keep its old string.
        if (items.get(position) != null) {
            holder.nameView.setText(items.get(position));

        } else {
            holder.nameView.setText("");
        }
        return convertView;
    }
}
