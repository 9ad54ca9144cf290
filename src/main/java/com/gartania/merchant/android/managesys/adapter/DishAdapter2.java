/*
 * Binds a list of DishInfo entries to menu rows, each showing a name, a price, an optional
 * discount price, a recommendation count, special-tag icons and plus/minus buttons with a count.
 * getView inflates a row once and caches its views in a DishViewHolder2 stored as the row's tag.
 * It then rebinds that holder on every call, so each branch must set or reset whatever a recycled
 * row may still carry. The plus and minus buttons carry the holder and list position as tags and
 * share one DishCountClickListener, which changes the count both in the DishInfo itself and in the
 * row views.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DishInfo;
import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

public class DishAdapter2 extends BaseAdapter {

    private Context context;
    private List<DishInfo> dishes;
    private final String currencySymbol = "￥";
    private final String discountPriceLabel = "优惠价";
    private final String marketPriceLabel = "时价";
    /**
     * Width and height in pixels of each special-tag icon, converted from 20dp once at
     * construction.
     */
    private int imageSize;
    /**
     * Loads each special-tag icon from its ParaConfig value into a freshly created ImageView.
     */
    private BitmapUtils bitmapUtils;

    public DishAdapter2(Context context, List<DishInfo> dishes, String deskChargemnt) {

        this.context = context;
        // The list is held by reference, not copied, so count changes written into its DishInfo
        // objects by the click listener are what later binds read.
        this.dishes = dishes;
        bitmapUtils = new BitmapUtils(context);
        imageSize = MerchantUtils.dpToPx(context, 20.0F);
    }

    public DishInfo getDish(int pos) {
        // Returns the list's own object, so setDishSum calls made on it change what the adapter
        // shows next time.
        return dishes.get(pos);
    }

    @Override
    public int getCount() {

        // A null list is shown as empty.
        return null == dishes ? 0 : dishes.size();
    }

    @Override
    public Object getItem(int pos) {

        return getDish(pos);
    }

    @Override
    public long getItemId(int pos) {

        // The position doubles as the id.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {

        DishViewHolder2 viewHolder = null;
        // Views are looked up only when a row is first inflated; a recycled view reuses the holder
        // kept in its tag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.dishes_listview_item, null);
            viewHolder = new DishViewHolder2(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.dishes_name);
            viewHolder.priceView = (TextView) view.findViewById(R.id.dishes_price);
            viewHolder.discountView = (TextView) view.findViewById(R.id.dishes_discount_price);
            viewHolder.recommendView = (TextView) view.findViewById(R.id.dishes_recommend);

            viewHolder.minusButton = (ImageView) view.findViewById(R.id.dishes_delete);
            viewHolder.plusButton = (ImageView) view.findViewById(R.id.dishes_increase);
            viewHolder.countView = (TextView) view.findViewById(R.id.dishes_count);

            viewHolder.specialLayout = (LinearLayout) view.findViewById(R.id.dishes_dish_name);

            view.setTag(viewHolder);
        } else {
            viewHolder = (DishViewHolder2) view.getTag();
        }

        DishInfo dish = getDish(pos);

        if (null != dish) {
            // Reset to visible first because the no-charge/market-price branch below hides it, and
            // the recycled row may have shown such a dish.
            viewHolder.plusButton.setVisibility(View.VISIBLE);
            // A take-away title switches the row to take-away mode: the take-away price replaces
            // the charge, and the unit, discount and button-hiding logic below is skipped.
            if(null != dish.getTakeAwayTitle()){
            	viewHolder.nameView.setText(dish.getTakeAwayTitle());
            	Double price =0.0;
            	try{
					// Prices are in hundredths of the currency unit, so a take-away price of 350
					// shows as ￥3.5; if the conversion throws, the row shows ￥0.0.
					price = Double.valueOf(dish.getTakeAwayPrice()) / 100;
            	}catch(Exception e){
					price = 0.0;
            	}
                viewHolder.priceView.setText(currencySymbol + price);
            }else{

				// Defaults for a dish without a charge: the price reads ￥0, and the discount text
				// holds only what the unit or discount adds to it.
				String dishprice = "0";
				String dishdiscount = "";

				viewHolder.nameView.setText(dish.getDishesName());

				// region 设置价格

				if (null != dish.getCharge()) {
					// -9999 表示时价
					if (-9999 == dish.getCharge()) {
						dishprice = marketPriceLabel;
					} else {
						try {
							// A charge of 1250 becomes "12.5"; if the conversion throws, the raw
							// charge is shown undivided.
							dishprice = String.valueOf(Double.valueOf(dish.getCharge()) / 100);
						} catch (Exception ex) {
							dishprice = String.valueOf(dish.getCharge());
						}
						// The unit is appended to both texts only when it is non-empty and not the
						// literal string "null", so a charge of 1250 with unit "kg" reads
						// ￥12.5/kg; market-priced dishes never get a unit.
						if (null != dish.getUnit() && !"".equals(dish.getUnit())&& !"null".equals(dish.getUnit())) {
							dishprice += "/" + dish.getUnit();
							dishdiscount += "/" + dish.getUnit();
						}
					}
				}
				if (null != dish.getDiscountCharge()) {
					// The discount amount is put in front of any unit suffix already in
					// dishdiscount, so both prices carry the same unit.
					dishdiscount = String.valueOf(dish.getDiscountCharge()/ 100) + dishdiscount;
					// setFlags replaces all paint flags, and the else branch clears the
					// strike-through and restores the colour because a recycled row may still have
					// them from a discounted dish.
					viewHolder.priceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
					viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.app_choose_color));
					viewHolder.discountView.setVisibility(View.VISIBLE);
				} else {
					viewHolder.priceView.getPaint().setFlags(0);
					viewHolder.priceView.setTextColor(context.getResources().getColor(R.color.app_base_color));
					viewHolder.discountView.setVisibility(View.GONE);
				}
				// Both texts are set on every bind, even when the discount view is hidden.
				viewHolder.discountView.setText(discountPriceLabel + currencySymbol+ dishdiscount);
				viewHolder.priceView.setText(currencySymbol + dishprice);
            // endregion

				// region 无价格或时价没有加减按钮
				if (null == dish.getCharge() || -9999 == dish.getCharge()) {
					// Hidden because such dishes cannot be counted from this row; the count block
					// below can still show the count and minus button again if a positive sum is
					// stored.
					viewHolder.countView.setVisibility(View.GONE);
					viewHolder.minusButton.setVisibility(View.GONE);
					viewHolder.plusButton.setVisibility(View.GONE);
				}
	            //endregion
            }

            // region 显示特殊标签
            // Old icons are removed before adding new ones so a recycled row does not stack
            // them.
            viewHolder.specialLayout.removeAllViews();
            // Each non-null special entry adds a 20dp-square icon with a 2px left margin, centred
            // vertically; null entries are skipped.
            if (null != dish.getDishesSpecialList()) {
                for (ParaConfig specail : dish.getDishesSpecialList()) {
                    if (null != specail) {
                        ImageView image = new ImageView(context);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                        params.setMargins(2, 0, 0, 0);
                        params.gravity = Gravity.CENTER_VERTICAL;
                        bitmapUtils.display(image, specail.getParamValue());
                        viewHolder.specialLayout.addView(image, params);
                    }
                }
            }
            // endregion

            // region 设置购买个数
            if (null != dish.getDishSum()) {

                // An empty or "null" sum leaves the count views as they are; a number above zero
                // shows it with the minus button, while zero or less hides both.
                if (!"".equals(dish.getDishSum())&& !"null".equals(dish.getDishSum())) {
                    if (Integer.valueOf(dish.getDishSum()) > 0) {
                        viewHolder.countView.setText(dish.getDishSum());
                        viewHolder.countView.setVisibility(View.VISIBLE);
                        viewHolder.minusButton.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.countView.setVisibility(View.GONE);
                        viewHolder.minusButton.setVisibility(View.GONE);
                    }
                }
            } else {

                viewHolder.countView.setVisibility(View.GONE);
                viewHolder.minusButton.setVisibility(View.GONE);
            }

            // endregion

            // region 设置推荐数
            if (null != dish.getRecommendCount()) {
                // A missing recommendation count is shown as 0.
                viewHolder.recommendView.setText("网友推荐 " + dish.getRecommendCount());
            } else {

                viewHolder.recommendView.setText("网友推荐 " + 0);
            }
            // endregion

            viewHolder.plusButton.setTag(R.id.merchant_view_holder, viewHolder);
            // The holder and position go on both buttons under separate ids so the shared listener
            // can reach the row views and the DishInfo; the position is set again on every bind
            // because a recycled row may now show another item.
            viewHolder.minusButton.setTag(R.id.merchant_view_holder, viewHolder);
            viewHolder.plusButton.setTag(R.id.merchant_my_position, pos);
            viewHolder.minusButton.setTag(R.id.merchant_my_position, pos);
            viewHolder.plusButton.setOnClickListener(clickListener);
            viewHolder.minusButton.setOnClickListener(clickListener);
        }
        return view;
    }

    /**
     * One listener instance serves every row and tells plus from minus by view id.
     */
    private View.OnClickListener clickListener = new DishCountClickListener(this);
}
