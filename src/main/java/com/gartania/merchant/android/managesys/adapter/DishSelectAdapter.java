/*
 * Lists selected dishes, each row showing the name with quantity and unit price, a line total, an
 * optional select icon and a discount marker. Tapping a row's select icon records that row's
 * position and opens the dialog supplied at construction. getSelectedPosition lets other code read
 * the recorded row afterwards and returns -1 before any tap.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DishInfo;

import java.util.List;

public class DishSelectAdapter extends BaseAdapter implements OnClickListener {

	private Context context;
	
	private List<DishInfo> dishes;
	
	private final String currencySymbol = "￥";
	
	/**
	 * Null until a select icon is tapped; getSelectedPosition maps that null to -1.
	 */
	private Integer selectedPosition;

	private Dialog dialog;
	
	private boolean showSelectIcon;
	
	public DishSelectAdapter(Context context, List<DishInfo> dishes, Dialog dialog, boolean showSelectIcon) {
		this.context = context;
		this.dishes = dishes;
		this.dialog = dialog;
		this.showSelectIcon = showSelectIcon;
	}
	
	public int getSelectedPosition(){
		return this.selectedPosition == null
				? -1
				: this.selectedPosition;
	}

	@Override
	public int getCount() {
		return this.dishes == null ? 0 : this.dishes.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the dish.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DishSelectViewHolder holder;
        if(convertView == null){
            holder = new DishSelectViewHolder(this);
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dish_select_list_item, null);
            holder.nameText = (TextView)convertView.findViewById(R.id.desh_select_name_text);
            holder.priceText = (TextView)convertView.findViewById(R.id.desh_select_price_text);
            holder.selectIcon = (ImageView)convertView.findViewById(R.id.desh_select_icon);
            holder.discountIcon = (ImageView)convertView.findViewById(R.id.dish_discount_icon);
            convertView.setTag(holder);
        }else{
            holder = (DishSelectViewHolder)convertView.getTag();
        }
        
        Double price;
        if(dishes.get(position) != null){
        	try {
        		// The unit price is divided by 100, so 1250 becomes 12.5; a value that cannot
        		// become a Double leaves price null.
        		price = new Double(dishes.get(position).getUnitPrice())/100d;
        	} catch (Exception e) {
        		price = null;
        	}
        	
        	// A missing, empty or literal "null" quantity blanks the total; otherwise the quantity
        	// parsed as a Double is multiplied by the price, so 2 at 12.5 shows the symbol
        	// followed by 25.0.
        	if(dishes.get(position).getDishSum() == null || "".equals(dishes.get(position).getDishSum()) || "null".equals(dishes.get(position).getDishSum())){
        		holder.priceText.setText("");
        	}else {
        		if(price != null) {        			
        			Double sum = (new Double(dishes.get(position).getDishSum())) * price;
        			holder.priceText.setText(currencySymbol + sum);
        		} else {
        			holder.priceText.setText(currencySymbol);
        		}
        	}
        	
        	// The icon is only ever made visible here; with the flag false it keeps the layout's
        	// own visibility.
        	if(this.showSelectIcon){
        		holder.selectIcon.setVisibility(View.VISIBLE);
        	}
        	
        	// The name text needs name, quantity and price together; with quantity 2 and price
        	// 12.5 it shows the name, a newline, then both numbers in parentheses.
        	if(dishes.get(position).getDishesName() != null && dishes.get(position).getDishSum() != null && price != null){
        		holder.nameText.setText(dishes.get(position).getDishesName()+"\n" +
						"("+dishes.get(position).getDishSum()+"份 × " +
						"￥" + price +")");
        	}else{
        		holder.nameText.setText("");
        	}
        }
        
        // Only flag Y shows the discount icon; every other value, null included, hides it.
        if("Y".equals(dishes.get(position).getDiscountFlag())){
        	holder.discountIcon.setVisibility(View.VISIBLE);
        }else{
        	holder.discountIcon.setVisibility(View.GONE);
        }
        
        holder.selectIcon.setOnClickListener(this);
        // The tag is refreshed on each bind so a recycled icon reports its current position.
        holder.selectIcon.setTag(R.id.index, position);
		
		return convertView;
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.desh_select_icon:
			// The position is stored before the dialog is shown, so code reacting to the dialog
			// can read it through getSelectedPosition.
			this.selectedPosition = (Integer) v.getTag(R.id.index);
			if(this.selectedPosition != null 
					&& this.dialog != null){
				dialog.show();
			}
			break;
		}
	}

}
