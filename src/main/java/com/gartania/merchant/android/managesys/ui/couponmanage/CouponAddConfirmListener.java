/*
 * Dialog button handler for the coupon-add screen: on click it has the activity build its coupon
 * JSON and then upload that JSON.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.DialogInterface;

class CouponAddConfirmListener implements DialogInterface.OnClickListener {
    final CouponAddActivity activity;
    CouponAddConfirmListener(CouponAddActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.uploadCoupon(activity.buildCouponJson());
    }
}
