/*
 * Click handler that closes the details screen's image popup; the null check makes a click before
 * any popup exists do nothing.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final GroupShopDetailsActivity activity;

    DismissDialogClickListener(GroupShopDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (this.activity.imagePopup != null) {
            this.activity.imagePopup.dismiss();
        }
    }
}
