/*
 * Tab click handler that only asks the order activity to show its date picker, passing the value
 * 2.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class UsedOrdersTabListener implements View.OnClickListener {
    final GroupShopOrderActivity activity;

    UsedOrdersTabListener(GroupShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showDatePicker(2);
    }
}
