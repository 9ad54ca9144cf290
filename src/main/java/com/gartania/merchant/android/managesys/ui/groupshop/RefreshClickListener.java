/*
 * Retry click handler for the group-buy details screen: it hides the error view first, then asks
 * the activity to load the product again.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {
    final GroupShopDetailsActivity activity;

    RefreshClickListener(GroupShopDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.errorView.hide();
        this.activity.loadProduct();
    }
}
