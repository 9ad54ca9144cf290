/*
 * Click handler for the QR title area of CouponListDetailsActivity. It builds the QR bitmap on the
 * first click only, then shows the dialog with that bitmap.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.view.View;

class QrCodeClickListener implements View.OnClickListener {
    final CouponListDetailsActivity activity;
    QrCodeClickListener(CouponListDetailsActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(View v) {
        if (activity.qrBitmap == null) {
            activity.createQrCode();
        }
        activity.showQrDialog(activity.qrBitmap);
    }
}
