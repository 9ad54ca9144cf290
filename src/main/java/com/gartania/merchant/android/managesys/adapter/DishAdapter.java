/*
 * Fills each dish list row with the dish name, a strip of small special-attribute images, a price
 * and an approval state. Row views are reused through a holder stored as the view's tag. Each
 * tappable icon carries its row index under R.id.index, so the single onClick can map the tapped
 * view back to a position and forward it to the DishActionListener given at construction. The list
 * is held by reference, and getCount treats a null list as empty.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DishAdapter extends BaseAdapter implements OnClickListener {

    private Context context;

    private List<DishInfo> dishes;

    private DishActionListener listener;
    
    /**
     * Shared loader that fetches each special's image from its parameter value into a newly
     * created ImageView.
     */
    private BitmapUtils imageLoader;
    
    /**
     * Side length in pixels of each special image, computed once from 20 dp so every row uses the
     * same size.
     */
    private int  imageSize;

    public DishAdapter(Context context, List<DishInfo> dishes, DishActionListener listener) {
        this.context = context;
        this.dishes = dishes;
        this.listener = listener;
        imageLoader = new BitmapUtils(this.context);
        imageSize = MerchantUtils.dpToPx(this.context, 20);
    }

    /**
     * Returns the dish at the list position; getItem delegates here, so both share the list's
     * bounds.
     */
    public DishInfo getDish(int idx) {
        return this.dishes.get(idx);
    }

    @Override
    public int getCount() {
        return this.dishes == null ? 0 : this.dishes.size();
    }

    @Override
    public Object getItem(int idx) {
        return this.getDish(idx);
    }

    @Override
    public long getItemId(int idx) {
        // The position doubles as the id, so ids shift when items are inserted or removed.
        return idx;
    }

    @Override
    public View getView(int idx, View convertView, ViewGroup parent) {
        DishViewHolder holder;
        // Only a fresh inflation looks up child views; a recycled view already carries its filled
        // holder as its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.dish_list_item, null);
            holder = new DishViewHolder(this);
            holder.nameText = (TextView)convertView.findViewById(R.id.dishName);
            holder.priceText = (TextView)convertView.findViewById(R.id.dishPrice);
            holder.editIcon = (ImageView)convertView.findViewById(R.id.editIcon);
            holder.deleteIcon = (ImageView)convertView.findViewById(R.id.deleteIcon);
            holder.stateIcon = (ImageView)convertView.findViewById(R.id.stateIcon);
            holder.specialsLayout = (LinearLayout)convertView.findViewById(R.id.dishSpecialsLayout);
            holder.stateText = (TextView)convertView.findViewById(R.id.stateText);
            convertView.setTag(holder);
        } else {
            holder = (DishViewHolder)convertView.getTag();
        }
        
        DishInfo dish = this.dishes.get(idx);
        if(dish != null) {
        	// A null or empty name clears the text so a recycled row does not keep the previous
        	// dish's name.
        	if(dish.getDishesName() != null && !"".equals(dish.getDishesName())){
        		holder.nameText.setText(dish.getDishesName());
        	}else{
        		holder.nameText.setText("");
        	}
        	// Clearing first is needed because the row may be recycled; without it the earlier
        	// dish's specials would stay in front of the new ones.
        	holder.specialsLayout.removeAllViews();
        	if(dish.getDishesSpecialList() != null){
        		for(ParaConfig config : dish.getDishesSpecialList()){
        			if(config != null){
        				ImageView img = new ImageView(context);
        				LayoutParams lp = new LayoutParams(
        						imageSize,
        						imageSize);
        				// Two pixels of left margin separate adjacent images, and vertical
        				// centering lines them up within the strip.
        				lp.setMargins(2, 0, 0, 0);
        				lp.gravity = Gravity.CENTER_VERTICAL;
        				imageLoader.display(img, config.getParamValue());
        				holder.specialsLayout.addView(img, lp);
        			}
        		}
        	}
        	if(dish.getCharge() != null){        		
				// A charge of -9999 shows the unknown-price string; any other value is passed with
				// 100 to MerchantUtils.divideToTwoDecimals, and the result is appended to the unit
				// string.
				if (dish.getCharge() != null && dish.getCharge() != -9999) {
					try {
						holder.priceText.setText(context.getString(R.string.unit) + MerchantUtils.divideToTwoDecimals(dish.getCharge(), 100d));						
					} catch (Exception e) {
						// If formatting throws, only the unit string is shown so the row still
						// renders.
						holder.priceText.setText(context.getString(R.string.unit));
						e.printStackTrace();
					}
				
				} else {
					holder.priceText.setText(R.string.unKnownPrice);
				}				
        	}else{
        		// A null charge is shown as the unit string followed by 0.
        		holder.priceText.setText(context.getString(R.string.unit)+"0");
        	}
        	// Only states N and P set the icon and text, with gray and green text respectively.
        	if(dish.getState() != null){
        		if("N".equals(dish.getState())){
        			holder.stateIcon.setBackgroundResource(R.drawable.icon_dish_no_auth);
        			holder.stateText.setText(context.getString(R.string.not_authorized));
        			holder.stateText.setTextColor(context.getResources().getColor(R.color.gray));
        		}else if("P".equals(dish.getState())){
        			holder.stateIcon.setBackgroundResource(R.drawable.icon_dish_authed);
        			holder.stateText.setText(context.getString(R.string.yiguoshen));
        			holder.stateText.setTextColor(context.getResources().getColor(R.color.green));
        		}
        	}
        }

        // Listeners and index tags are set on every bind because a recycled row's icons still
        // carry the index of the position they showed before.
        holder.editIcon.setOnClickListener(this);
        holder.editIcon.setTag(R.id.index, idx);
        holder.deleteIcon.setOnClickListener(this);
        holder.deleteIcon.setTag(R.id.index, idx);
        holder.stateIcon.setOnClickListener(this);
        holder.stateIcon.setTag(R.id.index, idx);
        
        return convertView;
    }

    @Override
    public void onClick(View v) {
        // Each case reads the Integer index tag set in getView and skips the callback when the tag
        // is missing.
        Integer idx;
        switch(v.getId()) {
            case R.id.editIcon:
                idx = (Integer)v.getTag(R.id.index);
                if(idx != null) {
                    this.listener.onPreviewClick(idx);
                }
                break;
            case R.id.deleteIcon:
                idx = (Integer)v.getTag(R.id.index);
                if(idx != null) {
                    this.listener.onEditClick(idx);
                }
                break;
            case R.id.stateIcon:
            	idx = (Integer)v.getTag(R.id.index);
            	if(idx != null) {
            		this.listener.onRemoveClick(idx);
            	}
        }
    }

}
