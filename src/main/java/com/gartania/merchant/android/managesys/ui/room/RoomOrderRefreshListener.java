/*
 * Handles a retry click: hides the empty view, shows the loading indicator and asks the activity
 * to reload its orders.
 */
package com.gartania.merchant.android.managesys.ui.room;

import android.view.View;

import com.gartania.merchant.android.managesys.util.LoadingHelper;

class RoomOrderRefreshListener implements View.OnClickListener {
   final RoomOrderActivity activity;

   RoomOrderRefreshListener(RoomOrderActivity activity) {
      this.activity = activity;
   }

   public void onClick(View view) {
      this.activity.emptyView.hide();
      LoadingHelper.show(this.activity, true);
      this.activity.onRefresh();
   }
}
