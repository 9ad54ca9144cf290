/*
 * Handles clicks on the order list's checkboxes, for both group boxes and single-order boxes; each
 * box carries its data object as the view tag. A group box flips its group's checked flag and
 * copies the new value to eligible child orders. An order box flips that order and clears its
 * group's flag. In every case the adapter is redrawn and the activity's selection summary is
 * recomputed.
 */
package com.gartania.merchant.android.managesys.ui.room;

import android.view.View;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;
import com.gartania.merchant.android.managesys.bean.OrderListInfo;

import java.util.List;

class RoomOrderCheckListener implements View.OnClickListener {
   final RoomOrderActivity activity;

   RoomOrderCheckListener(RoomOrderActivity activity) {
      this.activity = activity;
   }

    public  void onClick(View view) {
        int i;
        switch (view.getId()) {
            case R.id.cb_order_all: {
                OrderInfoNew orderinfonew;
                orderinfonew = (OrderInfoNew) view.getTag();
                if (orderinfonew != null) {
                    List list;
                    boolean flag;
                    // Flips the group flag; the children below then take its new value.
                    if (!orderinfonew.isChecked()) {
                        flag = true;
                    } else {
                        flag = false;
                    }
                    orderinfonew.setChecked(flag);
                    list = orderinfonew.getOrderList();
                    if (list != null) {
                        for (i = 0; i < list.size(); i++) {
                            // Only children whose state is N, WP, P, MD, MDP or S follow the group
                            // box. Null entries and children in other states keep their own flag.
                            if (list.get(i) != null &&
                                    ("N".equals(((OrderListInfo) list.get(i)).getState()) ||
                                    "WP".equals(((OrderListInfo) list.get(i)).getState()) ||
                                    "P".equals(((OrderListInfo) list.get(i)).getState()) ||
                                    "MD".equals(((OrderListInfo) list.get(i)).getState()) ||
                                    "MDP".equals(((OrderListInfo) list.get(i)).getState()) ||
                                    "S".equals(((OrderListInfo) list.get(i)).getState()))) {
                                ((OrderListInfo) list.get(i)).setIsChecked(orderinfonew.isChecked());
                            }
                        }
                    }
                }
            }
            break;
            case R.id.cb_order_list: {
                OrderListInfo orderlistinfo;
                orderlistinfo = (OrderListInfo) view.getTag();
                if (orderlistinfo != null) {
                    // 置checked
                    boolean flag;
                    if (!orderlistinfo.getIsChecked())
                        flag = true;
                    else
                        flag = false;
                    orderlistinfo.setIsChecked(flag);
                    // The order's position is used as an index into orderGroups, so it must hold
                    // the index of its group there.
                    Integer pos = orderlistinfo.getPosition();
                    // Any change to a single order clears the group box, even when every child
                    // ends up checked.
                    activity.orderGroups.get(pos).setChecked(false);
                }
            }
            break;
            default:
                break;
        }
        // Runs for every view id, including ones not matched above.
        activity.orderAdapter.notifyDataSetChanged();
        activity.refreshSelectionSummary();
    }
}
