/*
 * Dialog button handler for the coupon-add screen that closes the dialog and then finishes the
 * activity, leaving the screen.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.DialogInterface;

class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final CouponAddActivity activity;
    DismissAndFinishListener(CouponAddActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
