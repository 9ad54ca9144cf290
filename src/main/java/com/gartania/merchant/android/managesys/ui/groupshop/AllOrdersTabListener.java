package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class AllOrdersTabListener implements View.OnClickListener {
    final GroupShopOrderActivity activity;

    AllOrdersTabListener(GroupShopOrderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.tabIndex = 0;
        GroupShopOrderActivity.access$1100(this.activity, this.activity.tabIndex);
    }
}
