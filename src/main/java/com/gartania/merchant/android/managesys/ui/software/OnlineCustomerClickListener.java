/*
 * Binds a click to OnlineCustomerActivity's paging state: hides its statusView, then resets
 * pageNum to 0 before loadRecords so the reload and the counter agree.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.view.View;

// Reloads the records from the first page.
class OnlineCustomerClickListener implements View.OnClickListener {

    final OnlineCustomerActivity activity;

    OnlineCustomerClickListener(OnlineCustomerActivity context) {
        activity = context;
    }

    @Override
    public void onClick(View v) {
        activity.statusView.hide();
        activity.pageNum = 0;
        activity.loadRecords(activity.pageNum);
    }

}
