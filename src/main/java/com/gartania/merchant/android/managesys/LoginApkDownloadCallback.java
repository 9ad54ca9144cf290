/*
 * Tracks the download of an update package for LoginActivity and shows progress on updateButton in
 * megabytes. Completion, or a range error, hands the package path and apkMd5 to onApkVerified. Any
 * other failure restores the button and shows a toast.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lurencun.android.system.d;

import java.io.File;
import java.math.BigDecimal;

import org.apache.http.HttpStatus;

/**
 * 处理最新版本下载回调
 * 
 * 
 */
class LoginApkDownloadCallback extends RequestCallBack<File> {
	final LoginActivity activity;

	LoginApkDownloadCallback(LoginActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onFailure(HttpException arg0, String arg1) {
		// 判断文件是否已经下载完成
		if (arg0 != null
				&& arg0.getExceptionCode() == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE) {
			// A 416 reply is treated as a completed download, so the same path used on success is
			// verified.
			activity.onApkVerified(AppConfig.downloadDir + "haochilao(s)"
					+ activity.apkName + ".apk", activity.apkMd5);
		} else {
			activity.updateButton.setEnabled(true);
			activity.updateButton.setText(activity.getResources().getString(
					R.string.update_button_label));
			// The toast text depends on d.a(activity); the DOWN_APK_ERR variant appends the
			// library's message.
			if (!d.a(activity)) {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.HTTP_NO_NET));
			} else {
				MerchantUtils.showToastText(activity,
						activity.getString(R.string.DOWN_APK_ERR) + arg1);
			}
		}
	}

	@Override
	public void onLoading(long total, long current, boolean isUploading) {
		// Bytes are converted to megabytes and rounded half up to one decimal: 1,310,720 bytes is
		// 1.25, shown as (1.3)M.
		BigDecimal big = new BigDecimal((float) current / 1024 / 1024);
		activity.updateButton.setText("已下载.." + "("
				+ big.setScale(1, BigDecimal.ROUND_HALF_UP) + ")" + "M");
		super.onLoading(total, current, isUploading);
	}

	@Override
	public void onSuccess(ResponseInfo<File> responseInfo) {
		activity.onApkVerified(AppConfig.downloadDir + "haochilao(s)"
				+ activity.apkName + ".apk", activity.apkMd5);
	}
}
