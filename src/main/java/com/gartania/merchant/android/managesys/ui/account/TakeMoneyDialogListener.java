/*
 * Handles a button press in a withdrawal dialog. With finishOnClick set, it reports RESULT_OK to
 * the caller and closes TakeMoneyActivity. Otherwise it re-enables withdrawButton so the user can
 * submit again.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * 提现DialogOnClickListener.
 */
class TakeMoneyDialogListener implements DialogInterface.OnClickListener
{
    final TakeMoneyActivity activity;
    private final boolean finishOnClick;

    TakeMoneyDialogListener(TakeMoneyActivity activity, boolean finishOnClick)
    {
        this.activity = activity;
        this.finishOnClick = finishOnClick;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (finishOnClick)
        {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
        else
        {
            // 重新启用提现按钮
            activity.withdrawButton.setEnabled(true);
        }
    }
}
