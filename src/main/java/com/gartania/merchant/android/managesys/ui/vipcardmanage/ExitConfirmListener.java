/*
 * Serves as the close button of the upload progress dialog; pressing it finishes the add-card
 * activity.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.content.DialogInterface;

/**
 * 退出确认事件
 */
class ExitConfirmListener implements DialogInterface.OnClickListener {
    
    /** 当前Activity实例 */
    final VIPCardAddActivity activity;
    
    /**
     * 构造方法
     * @param activity 当前Activity实例
     */
    ExitConfirmListener(VIPCardAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Closing here does not wait for the upload thread's result.
        activity.finish();
    }

}
