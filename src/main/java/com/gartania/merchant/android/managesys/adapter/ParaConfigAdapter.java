/*
 * Lists parameter configurations as plain text rows showing each item's description, reusing rows
 * through a holder kept as the view tag. getItem and getItemId return null and 0, so a selected
 * entry's data has to be taken from the list by position.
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

public class ParaConfigAdapter extends BaseAdapter {

	private Context context;
	
	private List<ParaConfig> paramConfigs;
	
	public ParaConfigAdapter(Context context, List<ParaConfig> paramConfigs) {
		this.context = context;
		this.paramConfigs = paramConfigs;
	}
	
	@Override
	public int getCount() {
		return this.paramConfigs == null 
				? 0 
				: this.paramConfigs.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextViewHolder holder;
		
		if(convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.simple_text_list_item, null);
			// TextViewHolder is built with this adapter and holds the single text view of the row.
			holder = new TextViewHolder(this);
			holder.text = (TextView)convertView.findViewById(R.id.simpeText);
			convertView.setTag(holder);			
		} else {
			holder = (TextViewHolder)convertView.getTag();
		}
		
		// A null entry returns the row without binding it.
		if(paramConfigs.get(position) == null){
			return convertView;
		}
		
		// A null description clears the text so a recycled row does not show the previous entry.
		if(paramConfigs.get(position).getParamDesc() == null){
			holder.text.setText("");
		}else{
			holder.text.setText(paramConfigs.get(position).getParamDesc());
		}
		
		return convertView;
	}

}
