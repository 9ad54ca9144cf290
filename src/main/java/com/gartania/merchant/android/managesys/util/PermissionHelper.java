package com.gartania.merchant.android.managesys.util;

import android.app.Activity;
import android.content.Intent;

/**
 * 服务端回答"permission denied"时：未登录(会话已失效)则回到登录页重新登录，
 * 否则打开权限受限提示页。
 */
public class PermissionHelper {

	private static final String LOGIN_ACTIVITY = "com.gartania.merchant.android.managesys.LoginActivity";
	private static final String LIMITED_ACTIVITY = "com.gartania.merchant.android.managesys.LimitedAuthorityActivity";

	public static void handlePermissionDenied(Activity activity) {
		if (MerchantUtils.getMerchantId() == null) {
			Intent intent = new Intent();
			intent.setClassName(activity, LOGIN_ACTIVITY);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {
			Intent intent = new Intent();
			intent.setClassName(activity, LIMITED_ACTIVITY);
			activity.startActivity(intent);
		}
	}

	public static void onPermissionDenied(Activity activity) {
		handlePermissionDenied(activity);
	}

	public static void showDeniedDialog(Activity activity) {
		handlePermissionDenied(activity);
	}

	public static void reLogin(Activity activity) {
		handlePermissionDenied(activity);
	}
}
