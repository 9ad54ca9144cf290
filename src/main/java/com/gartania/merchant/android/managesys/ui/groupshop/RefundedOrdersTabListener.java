/*
 * Tab click handler that only asks the order activity to show its date picker, passing the value
 * 3.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class RefundedOrdersTabListener implements View.OnClickListener {
    final GroupShopOrderActivity activity;

    RefundedOrdersTabListener(GroupShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.showDatePicker(3);
    }
}
