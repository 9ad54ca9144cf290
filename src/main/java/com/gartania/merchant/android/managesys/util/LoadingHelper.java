/*
 * Keeps at most one loading dialog referenced in a static field. Each show first dismisses the
 * previous dialog, then builds a title-less dialog with a transparent background from
 * R.layout.loading_dialog. The show, setLoading, dismiss and hideLoading variants forward to
 * showLoading and dismissLoading.
 */
package com.gartania.merchant.android.managesys.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;

/**
 * 全局唯一的加载进度框：显示(可否取消、可带提示文字)和关闭。
 */
public class LoadingHelper {

	private static Dialog dialog;

	public static void showLoading(Context context, boolean cancelable, String message) {
		dismissLoading();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.loading_dialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// With a null message, the layout's own text stays.
		if (message != null) {
			((TextView) dialog.findViewById(R.id.loading_text)).setText(message);
		}
		dialog.setCancelable(cancelable);
		// Outside touches never close it. cancelable only lets the back key cancel it, which
		// leaves dialog set but no longer showing.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	public static void showLoading(Context context, boolean cancelable) {
		showLoading(context, cancelable, null);
	}

	public static void show(Context context, boolean cancelable) {
		showLoading(context, cancelable, null);
	}

	public static void setLoading(Context context, boolean cancelable) {
		showLoading(context, cancelable, null);
	}

	public static void dismissLoading() {
		if (dialog != null) {
			try {
				dialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在页面已关闭
			}
			// Cleared even when dismiss threw, so a dialog whose window is gone is not kept.
			dialog = null;
		}
	}

	public static void dismiss() {
		dismissLoading();
	}

	public static void hideLoading() {
		dismissLoading();
	}

	public static boolean isShowing() {
		// Asks the dialog itself, so a dialog cancelled with the back key reports false even
		// though it is still referenced.
		return dialog != null && dialog.isShowing();
	}
}
