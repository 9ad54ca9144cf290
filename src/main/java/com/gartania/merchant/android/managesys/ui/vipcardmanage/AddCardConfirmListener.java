/*
 * Submits a new card when the confirm dialog button is pressed. The add-card activity validates
 * the form and builds the JSON, and that result goes straight to its upload routine.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.content.DialogInterface;

/**
 * 添加会员卡确认事件
 */
class AddCardConfirmListener implements DialogInterface.OnClickListener {
    
    /** 当前Activity实例 */
    final VIPCardAddActivity activity;
    
    /**
     * 构造方法
     * @param activity 当前Activity实例
     */
    AddCardConfirmListener(VIPCardAddActivity activity) {
        this.activity = activity;
    }
    
    /**
     * 按钮事件回调处理类
     * @param which 按下的按钮
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // buildCardJson returns null when a check fails, and uploadCard then returns at once, so a
        // rejected form sends nothing.
        activity.uploadCard(activity.buildCardJson());
    }

}
