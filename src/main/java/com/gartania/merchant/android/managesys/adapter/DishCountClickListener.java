/*
 * Handles taps on the plus and minus buttons of DishAdapter2 rows, using the holder and position
 * that getView stored as tags on the tapped button. It reads the dish's stored count, changes it
 * by one, writes it back with setDishSum and updates the row's count and minus views directly,
 * without rebinding the list.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.view.View;

import com.gartania.merchant.android.managesys.R;

class DishCountClickListener implements View.OnClickListener {
    final DishAdapter2 adapter;

    DishCountClickListener(DishAdapter2 theAdapter) {
        adapter = theAdapter;
    }

    @Override
    public void onClick(View view) {

        DishViewHolder2 holder = (DishViewHolder2) view.getTag(R.id.merchant_view_holder);
        int position = (Integer) view.getTag(R.id.merchant_my_position);
        int dishCount = 0;
        try {
            // A missing or unparseable count is treated as 0, so the first plus gives 1.
            dishCount = Integer.valueOf(adapter.getDish(position).getDishSum());
        } catch (Exception ex) {
        }
        switch (view.getId()) {
            case R.id.dishes_delete:
                dishCount--;
                // A count of 0 would go to -1 and is dropped, so the stored count never falls
                // below zero; a count of 1 goes to 0, which hides the count and the minus button.
                if (dishCount >= 0) {
                    if (dishCount > 0) {
                        holder.countView.setVisibility(View.VISIBLE);
                        holder.minusButton.setVisibility(View.VISIBLE);
                    } else {
                        holder.countView.setVisibility(View.GONE);
                        holder.minusButton.setVisibility(View.GONE);
                    }
                    holder.countView.setText(dishCount + "");
                    adapter.getDish(position).setDishSum(String.valueOf(dishCount));
                }
                break;
            case R.id.dishes_increase:
                // Plus always shows the count and minus button, since the new count is at least 1
                // when starting from zero or more.
                dishCount++;
                holder.countView.setVisibility(View.VISIBLE);
                holder.minusButton.setVisibility(View.VISIBLE);
                holder.countView.setText(dishCount + "");
                adapter.getDish(position).setDishSum(String.valueOf(dishCount));

                break;
            default:
                break;
        }
    }
}
