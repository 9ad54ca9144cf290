/*
 * Hands an APK to the system installer. Text containing "://" is parsed as a URI as is; anything
 * else is treated as a local file path and wrapped with Uri.fromFile.
 */
package com.gartania.merchant.android.managesys.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * 把下载好的APK(文件路径)交给系统安装程序；下载地址(URL)原样交出，查看它即下载组件。
 */
public class ApkInstaller {

	public static void install(Context context, String apkPath) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri apk = apkPath.contains("://") ? Uri.parse(apkPath) : Uri.fromFile(new File(apkPath));
		intent.setDataAndType(apk, "application/vnd.android.package-archive");
		// Needed because context may not be an Activity, and starting an activity from a
		// non-Activity context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
