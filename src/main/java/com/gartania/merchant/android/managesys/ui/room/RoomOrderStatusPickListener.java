/*
 * Handles a pick in the order-state popup. It stores the chosen state id as the activity's filter,
 * builds the heading label, closes the popup, hides the bottom bar and reloads.
 */
package com.gartania.merchant.android.managesys.ui.room;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.ParamInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;

class RoomOrderStatusPickListener implements AdapterView.OnItemClickListener {
   final RoomOrderActivity activity;

   RoomOrderStatusPickListener(RoomOrderActivity activity) {
      this.activity = activity;
   }

   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
      if(this.activity.popupWindow != null) {
         // The same position indexes both paramList and stateWords, so the two lists must match in
         // order and length.
         this.activity.stateFilter = this.activity.paramList.get(position).getStsId();
         RoomOrderActivity target = this.activity;
         StringBuilder label = new StringBuilder(String.valueOf("订单状态为 "));
         String[] words = this.activity.stateWords;
         target.orderTypeName = label.append(words[position]).append(" 的").toString();
         this.activity.popupWindow.dismiss();
         // 8 is View.GONE.
         this.activity.bottomBar.setVisibility(8);
         LoadingHelper.show(this.activity, true);
         this.activity.onRefresh();
      }
   }
}
