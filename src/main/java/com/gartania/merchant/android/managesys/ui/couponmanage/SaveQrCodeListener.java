/*
 * Saves the activity's QR bitmap to external storage when the dialog's save button is pressed. A
 * missing bitmap or unmounted storage produces a toast instead of a write. Otherwise the image is
 * written under a fixed file name, and the toast shows a path built from the external storage
 * directory.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import android.content.DialogInterface;
import android.os.Environment;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

class SaveQrCodeListener implements DialogInterface.OnClickListener {
    final CouponListDetailsActivity activity;
    SaveQrCodeListener(CouponListDetailsActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.qrBitmap != null) {
            if (MerchantUtils.isExternalStorageMounted()) {
                MerchantUtils.saveBitmap("yhxq.png", activity.qrBitmap, 100);
                MerchantUtils.showToastText(activity, "已保存至：" + Environment.getExternalStorageDirectory() + "/hbgz/haochilao/yhxq.png");
            } else {
                MerchantUtils.showToastText(activity, activity.getString(R.string.sdNotFound));
            }
        } else {
            MerchantUtils.showToastText(activity, "二维码生成失败");
        }
    }
}
