/*
 * Forwards taps on the card grid to the list activity, which opens the details page for the tapped
 * position.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.view.View;
import android.widget.AdapterView;

/**
 * 会员卡条目点击事件
 */
class CardItemClickListener implements AdapterView.OnItemClickListener {
    
    /** 当前Activity实例 */
    final VIPCardListActivity activity;
    
    /**
     * 构造方法
     * @param activity 当前Activity实例
     */
    CardItemClickListener(VIPCardListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int selection, long id) {
        // The position is used by openCardDetails as a direct index into cardList.
        activity.openCardDetails(selection);
    }

}
