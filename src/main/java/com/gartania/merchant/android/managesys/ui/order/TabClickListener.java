/*
 * Restyles a row of status tabs when one is tapped, then filters the activity's seat or menu list
 * by the tapped tab. Each tab view carries its position as an Integer tag. That position picks the
 * tab to highlight and also looks up a filter id, whose meaning depends on the activity's
 * pickMode.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

/**
 * 顶部状态标签项点击事件监听器
 */
class TabClickListener implements View.OnClickListener {

    final UpdateOrderActivity activity;
    TabClickListener(UpdateOrderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        // The tag must be the tab's position among popupContainer's children; a missing tag fails
        // unboxing and a non-Integer tag fails the cast.
        int selected = (Integer) v.getTag();
        for (int i = 0; i < activity.popupContainer.getChildCount(); i ++) {
            View status = activity.popupContainer.getChildAt(i);
            View statusLine = status.findViewById(R.id.status_line);
            TextView statusName = (TextView) status.findViewById(R.id.status_name);
            if (selected == i) { // 被选中
                statusLine.setBackgroundColor(activity.getResources().getColor(R.color.hdReconPriceText1));
                statusName.setTextColor(Color.BLACK);
                status.setBackgroundColor(Color.WHITE);
            } else { // 未被选中
                statusLine.setBackgroundColor(activity.getResources().getColor(R.color.warning));
                statusName.setTextColor(activity.getResources().getColor(R.color.white));
                status.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        // In SEAT mode tab positions map directly onto statusIds; an id other than ALL, BX or ST
        // leaves the list as it was.
        if ("SEAT".equals(activity.pickMode)) {
            String id = activity.statusIds.get(selected);
            if ("ALL".equals(id)) {
                activity.showAllSeats();
            } else if ("BX".equals(id)) {
                activity.filterSeatsByTypeBX();
            } else if ("ST".equals(id)) {
                activity.filterSeatsByTypeST();
            }
        } else if ("MENU".equals(activity.pickMode)) {
            // In MENU mode tab 0 is the fixed all-items tab, so typeIds is shifted by one: tapping
            // tab 3 filters by typeIds.get(2).
            if (selected == 0) {
                activity.filterMenuByType("ALL");
            } else {
                String typeId = activity.typeIds.get(selected-1);
                activity.filterMenuByType(typeId);
            }
        }
    }

}
