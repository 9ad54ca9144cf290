/*
 * Reports the progress and result of an APK download back into SoftwareSettingsActivity by writing
 * its fields directly. Progress rewrites the update button with the megabytes received. Success,
 * and a 416 failure, pass the expected file path and applicationMd5 to onDownloadComplete. Other
 * failures restore the button and show a toast.
 */
package com.gartania.merchant.android.managesys.ui.software;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.math.BigDecimal;

class ApkDownloadCallback extends RequestCallBack<File> {
    final SoftwareSettingsActivity activity;

    ApkDownloadCallback(SoftwareSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // 416: 文件已下载完整
        if (error != null && error.getExceptionCode() == 416) {
            // HTTP 416 means the requested range can't be served, so this case takes the same path
            // as onSuccess. Both build the name from downloadDir, a fixed prefix, versionCode and
            // .apk, and must change together.
            final String newFileName = AppConfig.downloadDir + "haochilao(s)"
                    + this.activity.versionCode + ".apk";
            this.activity.onDownloadComplete(newFileName, this.activity.applicationMd5);
        } else {
            this.activity.updateButton.setEnabled(true);
            this.activity.updateButton.setText(this.activity.getString(R.string.check_version));
            if (!com.lurencun.android.system.d.a(this.activity)) {
                MerchantUtils.showToastText(this.activity,
                        this.activity.getString(R.string.netNotCon));
            } else {
                MerchantUtils.showToastText(this.activity, "下载失败原因：" + msg);
            }
        }
    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        // Bytes become megabytes, then setScale(1, 4) rounds half-up to one place: 1,572,864 bytes
        // shows as 下载..(1.5)M, and 1,100,000 bytes as (1.0)M.
        BigDecimal currentSize = new BigDecimal((float) current / 1024.0f / 1024.0f);
        this.activity.updateButton.setText("下载.." + "(" + currentSize.setScale(1, 4) + ")M");
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onSuccess(ResponseInfo<File> responseInfo) {
        final String newFileName = AppConfig.downloadDir + "haochilao(s)"
                + this.activity.versionCode + ".apk";
        this.activity.onDownloadComplete(newFileName, this.activity.applicationMd5);
    }
}
