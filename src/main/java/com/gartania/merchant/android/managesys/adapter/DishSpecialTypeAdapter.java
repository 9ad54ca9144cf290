/*
 * Shows a checklist of special types, one row per item with its param1 text and a checkbox bound
 * to the item's check flag. getView sets the checkbox from the model, and onCheckedChanged writes
 * the user's changes back through the row index tagged on the checkbox. The list itself therefore
 * holds the selection, which keeps it intact as rows are recycled, and the caller can read the
 * flags from the list it passed in.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DishSpecialType;

import java.util.List;

public class DishSpecialTypeAdapter extends BaseAdapter implements OnCheckedChangeListener {

	private Context context;
	
	private List<DishSpecialType> specialTypes;
	
	public DishSpecialTypeAdapter(Context context, List<DishSpecialType> specialTypes){
		this.context = context;
		this.specialTypes = specialTypes;
	}
	
	
	@Override
	public int getCount() {
		return this.specialTypes == null 
				? 0 
				: this.specialTypes.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem and getItemId return null and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishSpecialTypeViewHolder holder;
        if(convertView == null){
            holder = new DishSpecialTypeViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dish_special_tyep_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.specialName);
            holder.checkBox = (CheckBox)convertView.findViewById(R.id.specialCheck);
            convertView.setTag(holder);
        }else{
            holder = (DishSpecialTypeViewHolder)convertView.getTag();
        }
        
        // a recycled row still carries the previous position's tag; detach so setChecked does not update that item
        holder.checkBox.setOnCheckedChangeListener(null);
        if(specialTypes.get(position) != null){
        	// A null param1 clears the text so a recycled row does not show the earlier item's
        	// name.
        	if(specialTypes.get(position).getParam1() != null){
        		holder.nameText.setText(specialTypes.get(position).getParam1());
        	}else{
        		holder.nameText.setText("");
        	}
        	
        	holder.checkBox.setChecked(specialTypes.get(position).isCheck());
        }
        // The listener is attached again after binding, and the tag is updated, so only the user's
        // taps reach onCheckedChanged with this row's index.
        holder.checkBox.setOnCheckedChangeListener(this);
        holder.checkBox.setTag(R.id.index, position);
		
		return convertView;
	}


	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		Integer idx;
		idx = (Integer) buttonView.getTag(R.id.index);
		// A missing tag or a null item is ignored; otherwise the item's flag follows the new
		// checked state.
		if(idx != null && specialTypes.get(idx) != null){
			if(isChecked){
				specialTypes.get(idx).setCheck(true);
			}else{
				specialTypes.get(idx).setCheck(false);
			}
		}
	}

}
