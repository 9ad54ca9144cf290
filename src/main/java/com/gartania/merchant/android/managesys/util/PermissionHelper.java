/*
 * Handles a server "permission denied" answer. A null merchant id from MerchantUtils is read as no
 * live session: the user is sent to LoginActivity and the current screen closes. Otherwise
 * LimitedAuthorityActivity opens over the current screen, which stays open. The other three public
 * methods only delegate here, so all four behave the same.
 */
package com.gartania.merchant.android.managesys.util;

import android.app.Activity;
import android.content.Intent;

import com.gartania.merchant.android.managesys.LimitedAuthorityActivity;
import com.gartania.merchant.android.managesys.LoginActivity;

/**
 * 服务端回答"permission denied"时：未登录(会话已失效)则回到登录页重新登录，
 * 否则打开权限受限提示页。
 */
public class PermissionHelper {

	public static void handlePermissionDenied(Activity activity) {
		if (MerchantUtils.getMerchantId() == null) {
			Intent intent = new Intent(activity, LoginActivity.class);
			// CLEAR_TOP removes any screens above an existing LoginActivity in the task, and
			// finish() below stops Back from returning to the refused screen.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(intent);
			activity.finish();
		} else {
			activity.startActivity(new Intent(activity, LimitedAuthorityActivity.class));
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
