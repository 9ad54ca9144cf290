/*
 * Click handler for the all-orders tab of the group-buy order screen: it resets the activity's
 * page index to 0 and reruns the date-range check with that index.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class AllOrdersTabListener implements View.OnClickListener {
    final GroupShopOrderActivity activity;

    AllOrdersTabListener(GroupShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.pageIndex = 0;
        this.activity.checkDateRange(this.activity.pageIndex);
    }
}
