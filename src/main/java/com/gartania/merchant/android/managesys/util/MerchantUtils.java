/*
 * Static helpers used across the app's screens, plus session and flag state kept in static fields
 * for the life of the process. The helpers cover toasts and logging, reading JSON text, building
 * form RequestParams with a busCode, RSA-encrypting text, and showing an empty-or-failure prompt
 * in place of a list. They also cover BigDecimal money arithmetic, date formatting, dialogs, unit
 * conversion, image files and saved printer info. Many public methods are aliases that forward
 * unchanged to one implementation, so behaviour changes belong in the target method. Session
 * getters return null until their setter runs, except getAreaListInfo, which starts as "ok".
 */
package com.gartania.merchant.android.managesys.util;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DateInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.upload.DiscountFlag;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lurencun.android.system.d;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;

/**
 * 公共工具：提示、日志、JSON读取、请求参数、金额(分)计算、日期、对话框、图片文件，
 * 以及登录后保存的会话信息和各种标志。
 */
public class MerchantUtils {

	/**
	 * Every log line uses this tag, prefixed by the caller's simple class name:
	 * logDebug(UploadTask.class, "x") logs "UploadTask: x".
	 */
	private static final String TAG = "managesys";

	/** 服务端公钥(X.509, Base64)，密码等敏感内容用它加密 */
	private static final String RSA_PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAvEDPbW4xWO78KRFiOj3UhQ9yDE7+ewIMj5ErtEa4qHE56VYGna56Mc8gFge8sfIlE/Q7Of/XTaEmQZuNyFpIK1D4SnYaBFgQBbEKlJ0padEE6RdorAGiMDfQKXLkDVo+R4xFA3RP4pPc65+NSnDHv/L7IQjFrobh1lboV47qXW8jkWIRjOTzyX91o1w3eJ0v5KV72YX+bS0UcYGqcAuxpm1aK/OcltzFIxgsrbfTgrwP15XrPgPHu1h9mdac+H048zB69zbsPaQhEsvfQ9+L+BpoPSq4qJ3DdDoWHAEjiGcXKvEfue/IzzZ7mJ4UQxqD+exnn+31ZXeG6tQPKAVzHwIDAQAB";
	/** 2048位密钥、PKCS1填充时每块明文最多245字节 */
	private static final int RSA_BLOCK = 245;

	/** 图片保存目录(SD卡下) */
	private static final String IMAGE_SUB_DIR = "/hbgz/haochilao/";

	// ---- 新订单角标标志(SecondLevelActivity读取) ----
	/** 点餐新订单 */
	public static boolean newRepastOrder;
	/** 外卖新订单 */
	public static boolean newTakeawayOrder;
	/** 订房新订单 */
	public static boolean newRoomOrder;
	/** 买单新订单 */
	public static boolean newPayBillOrder;

	/** 当前功能节点 */
	public static String funcNodeId = "";
	/** 请求来源 */
	public static String sourceType = "";
	/** 记住的密码，登录框显示用 */
	public static String pendingText;
	/** 上传文件总数(上传进度文字) */
	public static int uploadFileCount;
	/** 百度推送是否已绑定 */
	public static boolean bound;

	// ---- 会话(登录时填写) ----
	private static String merchantId;
	/** 登录用户(用户、账户编号和手机号由它读出) */
	private static UserInfo userInfo;
	private static String merchantInfo;
	/** "ok"表示地区列表尚未取得 */
	private static String areaListInfo = "ok";
	private static String pushUserId;
	private static String pushChannelId;

	/** 叫号语音当天是否已检查 */
	private static boolean speechChecked;
	/**
	 * Like speechChecked, this is only stored and returned through setDay/getDay; nothing here
	 * compares it with the current date.
	 */
	private static int speechDay;
	/** 蓝牙打印机是否已连接 */
	private static boolean bluetoothPrinterConnected;

	/**
	 * Gives the helpers that take no Context (error text, WiFi check, version, device id, printer
	 * preferences) access to resources and system services through the running Application.
	 */
	private static Context appContext() {
		return ActivityThread.currentApplication();
	}

	// ---------------- 提示 ----------------

	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * The resource is resolved through context, so context must be non-null.
	 */
	public static void showToast(Context context, int resId) {
		showToast(context, context.getString(resId));
	}

	/**
	 * showToastText, showShortToast, showMessage and showToastById all forward to showToast, so
	 * all of them use the short duration.
	 */
	public static void showToastText(Context context, String text) {
		showToast(context, text);
	}

	public static void showShortToast(Context context, String text) {
		showToast(context, text);
	}

	/**
	 * Only this variant uses the long duration.
	 */
	public static void showLongToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}

	public static void showToastById(Context context, int resId) {
		showToast(context, resId);
	}

	public static void showMessage(Context context, String text) {
		showToast(context, text);
	}

	// ---------------- 日志 ----------------

	public static void logDebug(Class<?> cls, String msg) {
		Log.d(TAG, cls.getSimpleName() + ": " + msg);
	}

	public static void log(Class<?> cls, String msg) {
		logDebug(cls, msg);
	}

	// ---------------- JSON ----------------

	/** 取键值：字符串原样返回，对象/数组返回其JSON文本；键不存在或为null时返回null */
	public static String getJsonString(JSONObject json, String key) {
		// isNull is true both for a missing key and for JSON null, so both give null. Other values
		// go through toString, e.g. 12 → "12" and true → "true".
		if (json == null || key == null || json.isNull(key)) {
			return null;
		}
		return json.opt(key).toString();
	}

	/** 从JSON文本取键值，文本不是JSON对象时返回null */
	public static String getJsonValue(String json, String key) {
		// Any exception while parsing, such as text that is not a JSON object, is swallowed and
		// treated as a missing key.
		try {
			return getJsonString(new JSONObject(json), key);
		} catch (Exception e) {
			return null;
		}
	}

	public static String getJsonField(String json, String key) {
		return getJsonValue(json, key);
	}

	/**
	 * Unparsable text also gives false, so this cannot tell an absent key from bad input.
	 */
	public static boolean jsonHasKey(String json, String key) {
		try {
			return new JSONObject(json).has(key);
		} catch (Exception e) {
			return false;
		}
	}

	/** gson解析，解析失败返回null */
	public static <T> T parseJson(String json, Class<T> cls) {
		try {
			// Creates a new Gson for each call. A syntax or type mismatch is logged and turned
			// into null, so callers must null-check.
			return new Gson().fromJson(json, cls);
		} catch (Exception e) {
			logDebug(MerchantUtils.class, "parseJson " + e);
			return null;
		}
	}

	public static String toStringOrEmpty(String text) {
		// Treats the literal text "null", which JSON fields can produce, the same as a real null:
		// both give "".
		return text == null || "null".equals(text) ? "" : text;
	}

	public static String toDisplayString(Object value) {
		return value == null ? "" : toStringOrEmpty(value.toString());
	}

	// ---------------- 请求 ----------------

	/** 业务码和各字段作为表单参数，值为null的字段不发送 */
	public static RequestParams buildArrayRequest(String busCode, String[] keys, Object[] values) {
		// Pairs keys and values by index up to the shorter array and skips null values. Keys
		// {"a","b","c"} with values {1,null} send only busCode and a=1.
		RequestParams params = new RequestParams();
		params.addBodyParameter("busCode", busCode);
		if (keys != null && values != null) {
			for (int i = 0; i < keys.length && i < values.length; i++) {
				if (values[i] != null) {
					params.addBodyParameter(keys[i], String.valueOf(values[i]));
				}
			}
		}
		return params;
	}

	/** 业务码和JSON文本(jsonStr) */
	public static RequestParams buildJsonRequest(String busCode, Object json) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("busCode", busCode);
		// String.valueOf sends the object's toString, so a null json becomes the text "null".
		params.addBodyParameter("jsonStr", String.valueOf(json));
		return params;
	}

	/** RSA公钥加密(分块)，结果Base64 */
	public static String encryptRsa(String text) {
		try {
			// The key is rebuilt from its Base64 text on every call.
			PublicKey key = KeyFactory.getInstance("RSA").generatePublic(
					new X509EncodedKeySpec(Base64.decode(RSA_PUBLIC_KEY, Base64.DEFAULT)));
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.ENCRYPT_MODE, key);
			byte[] data = text.getBytes(StandardCharsets.UTF_8);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// PKCS1 padding limits the size of each block, so the UTF-8 bytes are encrypted in
			// RSA_BLOCK slices and the outputs are concatenated. A 300-byte text runs doFinal on
			// bytes 0–244 and then 245–299. Each doFinal leaves the cipher ready for the next
			// slice.
			for (int i = 0; i < data.length; i += RSA_BLOCK) {
				out.write(cipher.doFinal(data, i, Math.min(RSA_BLOCK, data.length - i)));
			}
			return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
		} catch (Exception e) {
			logDebug(MerchantUtils.class, "encryptRsa " + e);
			// Any failure, including a null text, yields null, so callers must check before
			// sending.
			return null;
		}
	}

	/** 请求失败时的提示文字：无网络、超时或HTTP状态 */
	public static String getErrorMessage(HttpException e, String msg) {
		// Checks run in a fixed order. A connect or socket timeout cause comes first. Next, a
		// false result from d.a(context) gives HTTP_NO_NET. Then an exception code of 400 or above
		// adds the code, so 404 gives HTTP_RESPONSE_ERR plus "(404)". Anything else gives
		// HTTP_FAILURE. msg is only logged.
		Context context = appContext();
		logDebug(MerchantUtils.class, "request failure: " + msg);
		Throwable cause = e == null ? null : e.getCause();
		if (cause instanceof ConnectTimeoutException || cause instanceof SocketTimeoutException) {
			return context.getString(R.string.HTTP_CONNECT_TIMEOUT);
		}
		if (!d.a(context)) {
			return context.getString(R.string.HTTP_NO_NET);
		}
		if (e != null && e.getExceptionCode() >= 400) {
			return context.getString(R.string.HTTP_RESPONSE_ERR) + "(" + e.getExceptionCode() + ")";
		}
		return context.getString(R.string.HTTP_FAILURE);
	}

	public static boolean isWifiConnected() {
		ConnectivityManager cm = (ConnectivityManager) appContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network gives null and so false; a connected mobile network also gives false.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	public static String getVersionName() {
		try {
			Context context = appContext();
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Any lookup failure returns "" instead of throwing.
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceId2() {
		return Settings.Secure.getString(appContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	// ---------------- 列表空白/失败页 ----------------

	/**
	 * 列表无数据时在列表位置显示图标和提示，点击提示重新加载(listener.onReload)；有数据时保留列表，去掉提示，以Toast提示。
	 * 提示与列表同位置(同布局参数)；在LinearLayout中列表先隐藏。
	 */
	public static void showLoadingList(Activity activity, List<?> data, String msg, int drawableRes,
			XListView listView, RefreshListener listener) {
		// Uses the given list, otherwise the first AbsListView found depth-first in the window.
		View list = listView != null ? listView : findListView(activity.getWindow().getDecorView());
		// The prompt goes into the list's parent, or into the content root when there is no list
		// or its parent is not a ViewGroup.
		ViewGroup parent = list != null && list.getParent() instanceof ViewGroup
				? (ViewGroup) list.getParent() : (ViewGroup) activity.findViewById(android.R.id.content);
		// Finds a prompt left by an earlier call, so repeated calls update one prompt instead of
		// stacking new ones.
		View emptyView = parent.findViewById(R.id.list_empty_layout);
		// With data present, the prompt is removed and the list restored, and msg is still shown,
		// as a toast.
		if (data != null && !data.isEmpty()) {
			if (emptyView != null) {
				removeEmptyView(emptyView);
			}
			showToastText(activity, msg);
			return;
		}
		if (emptyView == null) {
			// Inflated with parent only to get layout params; it is attached below according to
			// the parent type.
			emptyView = LayoutInflater.from(activity).inflate(R.layout.list_empty_view, parent, false);
			if (list == null) {
				parent.addView(emptyView);
			} else if (parent instanceof LinearLayout) {
				// In a LinearLayout the prompt takes the list's index and params and the list is
				// hidden, so the prompt fills the list's slot. In other containers it is laid over
				// the list with the same params, and the list stays visible.
				parent.addView(emptyView, parent.indexOfChild(list), list.getLayoutParams());
				list.setVisibility(View.GONE);
			} else {
				parent.addView(emptyView, list.getLayoutParams());
			}
			// The tag keeps the list so removeEmptyView can show it again; the tag is null when no
			// list was found.
			emptyView.setTag(list);
		}
		((ImageView) emptyView.findViewById(R.id.list_empty_icon)).setImageResource(drawableRes);
		((TextView) emptyView.findViewById(R.id.list_empty_text)).setText(msg);
		// Icon, text and retry listener are reset on every call, so the latest listener wins.
		emptyView.setOnClickListener(new RetryClickListener(listener));
	}

	/** 去掉提示，列表恢复显示 */
	private static void removeEmptyView(View emptyView) {
		((ViewGroup) emptyView.getParent()).removeView(emptyView);
		// Restores visibility only when a list was recorded. The prompt must still be attached,
		// because its parent is used to remove it.
		if (emptyView.getTag() instanceof View) {
			((View) emptyView.getTag()).setVisibility(View.VISIBLE);
		}
	}

	public static void showLoadFailure(Activity activity, List<?> data, String msg, int drawableRes,
			XListView listView, RefreshListener listener) {
		// showLoadFailure, showFailureView and showEmptyView all forward unchanged to
		// showLoadingList.
		showLoadingList(activity, data, msg, drawableRes, listView, listener);
	}

	public static void showFailureView(Activity activity, List<?> data, String msg, int drawableRes,
			XListView listView, RefreshListener listener) {
		showLoadingList(activity, data, msg, drawableRes, listView, listener);
	}

	public static void showEmptyView(Activity activity, List<?> data, String msg, int drawableRes,
			XListView listView, RefreshListener listener) {
		showLoadingList(activity, data, msg, drawableRes, listView, listener);
	}

	private static View findListView(View view) {
		// Searches depth-first in child order: returns the view itself if it is a list, otherwise
		// the first list in its subtree, otherwise null.
		if (view instanceof AbsListView) {
			return view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findListView(group.getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** 点击空白页：去掉提示并重新加载 */
	private static class RetryClickListener implements View.OnClickListener {
		private final RefreshListener listener;

		RetryClickListener(RefreshListener listener) {
			this.listener = listener;
		}

		@Override
		public void onClick(View v) {
			// v is the prompt itself, since the listener is set on it. It is removed before
			// onReload, so a following empty result inflates a new prompt. A null listener only
			// removes the prompt.
			removeEmptyView(v);
			if (listener != null) {
				listener.onReload();
			}
		}
	}

	/** 结束下拉刷新和加载更多 */
	public static void finishRefresh(XListView listView) {
		if (listView != null) {
			// Both are stopped because either a pull refresh or a load-more may be in progress; a
			// null list is ignored.
			listView.stopRefresh();
			listView.stopLoadMore();
		}
	}

	public static void prepareListRequest(XListView listView) {
		finishRefresh(listView);
	}

	// ---------------- 金额(分) ----------------

	/** 两数相除，四舍五入保留两位小数(分转元) */
	public static double divideToTwoDecimals(double value, double divisor) {
		// Divides at scale 2 with HALF_UP: 1235 / 100 → 12.35, and 12345 / 1000 → 12.345 → 12.35.
		// A zero divisor throws ArithmeticException.
		return divideHalfUp(value, divisor).doubleValue();
	}

	private static BigDecimal divideHalfUp(double value, double divisor) {
		// BigDecimal.valueOf goes through Double.toString, so 0.1 is taken as 0.1 rather than as
		// its binary expansion.
		return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(divisor), 2, RoundingMode.HALF_UP);
	}

	public static double divide(double value, double divisor) {
		return divideToTwoDecimals(value, divisor);
	}

	/** 相除后以两位小数文字显示 */
	public static String formatDivide(Double value, double divisor) {
		// toPlainString keeps trailing zeros, so 100.0 / 100 → "1.00". A null value fails on
		// unboxing.
		return divideHalfUp(value, divisor).toPlainString();
	}

	public static double multiply2(Double a, double b) {
		// Computes the exact decimal product with no rounding, then converts back to double: 0.1 ×
		// 3 → 0.3, where plain double arithmetic gives 0.30000000000000004.
		return BigDecimal.valueOf(a).multiply(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double add2(double a, double b) {
		// Uses the same exact-decimal approach: 0.1 + 0.2 → 0.3.
		return BigDecimal.valueOf(a).add(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double subtract2(double a, double b) {
		return BigDecimal.valueOf(a).subtract(BigDecimal.valueOf(b)).doubleValue();
	}

	public static double roundTwoDecimals(double value) {
		// 2.345 → 2.35, because valueOf sees the decimal text 2.345.
		return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
	}

	public static double max(double[] values) {
		// Seeded with the first element, so the array needs at least one value; an empty array
		// throws ArrayIndexOutOfBoundsException.
		double max = values[0];
		for (double v : values) {
			if (v > max) {
				max = v;
			}
		}
		return max;
	}

	/** 检查金额：不小于0、最多两位小数；有误返回提示，正确返回null */
	public static String checkAmount(String amount) {
		BigDecimal value;
		try {
			// The amount is trimmed first. A null or non-numeric amount lands in the catch and
			// gets the format message.
			value = new BigDecimal(amount.trim());
		} catch (Exception e) {
			return "请输入正确的金额";
		}
		if (value.signum() < 0) {
			return "金额不能为负数";
		}
		// Trailing zeros are dropped before the scale test. "12.500" passes with scale 1, "1.005"
		// fails with scale 3, and "100" becomes 1E+2 with scale -2 and passes.
		if (value.stripTrailingZeros().scale() > 2) {
			return "金额最多保留两位小数";
		}
		return null;
	}

	/** 输入框限制最多两位小数 */
	public static void applyInputFilter(EditText editText) {
		// setFilters replaces any filters already on the field, such as a length limit.
		editText.setFilters(new InputFilter[] { new AmountInputFilter() });
	}

	private static class AmountInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			// Rebuilds the text as it would read after the edit: the kept start of dest, then the
			// inserted source range, then the kept end of dest.
			String result = dest.subSequence(0, dstart).toString() + source.subSequence(start, end)
					+ dest.subSequence(dend, dest.length());
			int dot = result.indexOf('.');
			// Counts the characters after the first dot. "3.14" plus a typed "1" gives 3, so the
			// edit is refused by returning "", which drops the insertion. Returning null keeps the
			// input as typed.
			if (dot >= 0 && result.length() - dot - 1 > 2) {
				return "";
			}
			return null;
		}
	}

	// ---------------- 日期 ----------------

	public static String formatDate(DateInfo date, String pattern) {
		// A missing date or time gives "" instead of the epoch.
		if (date == null || date.getTime() == null) {
			return "";
		}
		// A fresh SimpleDateFormat per call avoids sharing that non-thread-safe formatter.
		// Locale.CHINA fixes the month and day names, and the time zone is the device default.
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(date.getTime()));
	}

	public static String formatNow(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime(String pattern) {
		return formatNow(pattern);
	}

	/** 两个日期(yyyy-MM-dd)相差的天数 */
	public static int daysBetween(String start, String end) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
		try {
			long diff = format.parse(end).getTime() - format.parse(start).getTime();
			// Both dates parse at local midnight, and the millisecond gap is divided by one day
			// and rounded. A 23- or 25-hour span across a clock change therefore still counts as
			// 1. An end before the start gives a negative count, and unparsable text gives 0, the
			// same as a same-day pair.
			return (int) Math.round(diff / (24.0 * 60 * 60 * 1000));
		} catch (ParseException e) {
			return 0;
		}
	}

	// ---------------- 对话框 ----------------

	/** 标题、内容和最多三个按钮(确定、中间、取消)；资源id为0的项不显示 */
	public static AlertDialog.Builder createThreeButtonDialog(Context context, int titleRes, int msgRes,
			int positiveRes, DialogInterface.OnClickListener positive, int neutralRes,
			DialogInterface.OnClickListener neutral, int negativeRes, DialogInterface.OnClickListener negative) {
		// Returned unshown so the caller can adjust it and call show(). An id of 0 skips that
		// part, so neutralRes 0 gives a two-button dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		if (titleRes != 0) {
			builder.setTitle(titleRes);
		}
		if (msgRes != 0) {
			builder.setMessage(msgRes);
		}
		if (positiveRes != 0) {
			builder.setPositiveButton(positiveRes, positive);
		}
		if (neutralRes != 0) {
			builder.setNeutralButton(neutralRes, neutral);
		}
		if (negativeRes != 0) {
			builder.setNegativeButton(negativeRes, negative);
		}
		return builder;
	}

	/** 只有一个按钮的提示框 */
	public static Dialog createNeutralDialog(Context context, String message, String title,
			DialogInterface.OnClickListener listener, String button) {
		// Created but not shown; the caller must call show().
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setNeutralButton(button, listener).create();
	}

	public static void showConfirmDialog(Context context, String message, DialogInterface.OnClickListener ok,
			DialogInterface.OnClickListener cancel, String okText, String cancelText) {
		showConfirmDialogWithMessage(context, null, message, ok, cancel, okText, cancelText);
	}

	public static void showConfirmDialogWithMessage(Context context, String title, String message,
			DialogInterface.OnClickListener ok, DialogInterface.OnClickListener cancel, String okText,
			String cancelText) {
		// Shown at once; a null listener makes that button only dismiss the dialog.
		new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(okText, ok)
				.setNegativeButton(cancelText, cancel).show();
	}

	/** 放弃输入的确认框：确定则关闭页面 */
	public static void showDialog(final Activity activity, String message) {
		// Confirming finishes the activity through FinishClickListener; cancelling only closes the
		// dialog.
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(R.string.confirm, new FinishClickListener(activity))
				.setNegativeButton(R.string.btn_text_cancel, null).show();
	}

	private static class FinishClickListener implements DialogInterface.OnClickListener {
		private final Activity activity;

		FinishClickListener(Activity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			activity.finish();
		}
	}

	public static void showMessageDialog(Context context, String message) {
		new AlertDialog.Builder(context).setMessage(message).setPositiveButton(R.string.confirm, null).show();
	}

	// ---------------- 屏幕和输入 ----------------

	public static int dpToPx(Context context, float dp) {
		// The cast truncates: 15 dp at density 1.5 is 22.5 px and returns 22.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				context.getResources().getDisplayMetrics());
	}

	public static int dipToPx(Context context, float dp) {
		return dpToPx(context, dp);
	}

	public static int spToPx(Context context, float sp) {
		// Scales by the user's font size setting as well as density, then truncates like dpToPx.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
				context.getResources().getDisplayMetrics());
	}

	public static int getScreenWidth(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	public static int getScreenHeight(Activity activity) {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static void hideKeyboard(Activity activity) {
		// With no focused view there is no window token, so the keyboard is left as it is.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
		}
	}

	/** 手机号：1开头的11位数字 */
	public static boolean isValidPhone(String phone) {
		// matches tests the whole string, so 11 digits starting with 1 pass, while spaces, dashes
		// or a country prefix fail.
		return phone != null && phone.matches("1\\d{10}");
	}

	public static void callPhone(Activity activity, String number) {
		// ACTION_DIAL opens the dialer with the number filled in; the user still places the call.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
	}

	/** 打开网络设置 */
	public static void openSettings(Activity activity) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}

	// ---------------- 图片和文件 ----------------

	public static boolean isExternalStorageMounted() {
		// A read-only mount reports a different state and gives false.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	private static String imageDir() {
		return Environment.getExternalStorageDirectory() + IMAGE_SUB_DIR;
	}

	/** 建立图片目录并记入AppConfig */
	public static void ensureImageDir() {
		// The mkdirs result is not checked. All three AppConfig image fields are rewritten so they
		// stay equal.
		new File(imageDir()).mkdirs();
		AppConfig.imageDir = imageDir();
		AppConfig.IMAGE_DIR = imageDir();
		AppConfig.imagePath = imageDir();
	}

	public static void saveBitmap(String name, Bitmap bitmap, int quality) {
		ensureImageDir();
		try (OutputStream out = new FileOutputStream(new File(imageDir(), name))) {
			// PNG is lossless, so Bitmap.compress ignores quality here; write failures are only
			// logged.
			bitmap.compress(Bitmap.CompressFormat.PNG, quality, out);
		} catch (Exception e) {
			logDebug(MerchantUtils.class, "saveBitmap " + e);
		}
	}

	public static boolean copyFile(String from, String to) {
		try (InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to)) {
			byte[] buffer = new byte[8192];
			int n;
			// Copies in 8 KB chunks and returns true only after all bytes are written. A failure
			// returns false and may leave a partial target file.
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return true;
		} catch (Exception e) {
			logDebug(MerchantUtils.class, "copyFile " + e);
			return false;
		}
	}

	public static void deleteFile(String path) {
		if (path != null) {
			// A null path does nothing, and the delete result is ignored.
			new File(path).delete();
		}
	}

	public static void openImagePicker(Activity activity, int requestCode) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The chosen image comes back through onActivityResult with requestCode.
		activity.startActivityForResult(intent, requestCode);
	}

	public static String getFilePathFromUri(Activity activity, Uri uri) {
		if (uri == null) {
			return null;
		}
		// file: URIs carry the path directly. Other URIs are queried for the MediaStore DATA
		// column, and a missing cursor or an empty result gives null.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = activity.getContentResolver().query(uri,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		if (cursor == null) {
			return null;
		}
		String path = cursor.moveToFirst() ? cursor.getString(0) : null;
		cursor.close();
		return path;
	}

	/** 调用系统裁剪，结果写回uri */
	public static void cropImage(Activity activity, Uri uri, int aspectX, int aspectY, int outputX, int outputY,
			int requestCode) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", aspectX);
		intent.putExtra("aspectY", aspectY);
		intent.putExtra("outputX", outputX);
		intent.putExtra("outputY", outputY);
		// Output goes to the same uri, so the cropped image replaces the source.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 要上传的图片文件，文件不存在时返回null */
	public static DiscountFlag buildUploadFile(Activity activity, String path) {
		// A null or missing path gives null, so callers should drop it before building the array
		// for UploadTask.
		if (path == null || !new File(path).exists()) {
			return null;
		}
		return new DiscountFlag(path);
	}

	// ---------------- 打印机 ----------------

	public static void setPrinterConnected(boolean connected) {
		// Held in memory only, so it is false again in a new process.
		bluetoothPrinterConnected = connected;
	}

	public static boolean isPrinterConnected() {
		return bluetoothPrinterConnected;
	}

	/** 保存的蓝牙打印机信息：名称 + 换行 + MAC地址(17位) */
	public static String getPrinterInfo() {
		// Read from the private "printer" preferences; null until savePrinterInfo has run.
		return printerPreferences().getString("printer_info", null);
	}

	/** 保存选中的蓝牙打印机信息(DeviceListActivity) */
	public static void savePrinterInfo(String info) {
		// commit writes synchronously; its success result is ignored.
		printerPreferences().edit().putString("printer_info", info).commit();
	}

	private static SharedPreferences printerPreferences() {
		return appContext().getSharedPreferences("printer", Context.MODE_PRIVATE);
	}

	public static String getLastSeventeenChars(String text) {
		// Returns the MAC part of the saved "name + newline + MAC" text. A text of length 25 gives
		// its last 17 characters; anything shorter than 17 gives null.
		if (text == null || text.length() < 17) {
			return null;
		}
		return text.substring(text.length() - 17);
	}

	public static String removeLastEighteenChars(String text) {
		// Drops the newline and the 17-character MAC to leave the name, so a text of length 25
		// keeps its first 7 characters. Shorter texts come back unchanged.
		if (text == null || text.length() < 18) {
			return text;
		}
		return text.substring(0, text.length() - 18);
	}

	// ---------------- 叫号语音每日检查 ----------------

	public static boolean isChecked() {
		// speechChecked and speechDay are plain stored values; nothing here resets the check when
		// the day changes.
		return speechChecked;
	}

	public static void setChecked(boolean value) {
		speechChecked = value;
	}

	public static int getDay() {
		return speechDay;
	}

	public static void setDay(int day) {
		speechDay = day;
	}

	// ---------------- 会话 ----------------

	public static String getMerchantId() {
		return merchantId;
	}

	public static void setMerchantId(String value) {
		merchantId = value;
	}

	public static String getUserId() {
		// Null until setUserInfo has stored a user; getAccountId and getMobileNbr follow the same
		// rule.
		return userInfo == null ? null : userInfo.getUserId();
	}

	/**
	 * Alias of getUserId.
	 */
	public static String getLoginUserId() {
		return getUserId();
	}

	public static String getAccountId() {
		return userInfo == null ? null : userInfo.getAccountId();
	}

	public static String getMobileNbr() {
		return userInfo == null ? null : userInfo.getMobileNbr();
	}

	public static UserInfo getUserInfo() {
		return userInfo;
	}

	public static void setUserInfo(UserInfo value) {
		userInfo = value;
	}

	public static String getMerchantInfo() {
		return merchantInfo;
	}

	public static void setMerchantInfo(String value) {
		merchantInfo = value;
	}

	public static String getAreaListInfo() {
		// Returns "ok" until setAreaListInfo is called.
		return areaListInfo;
	}

	public static void setAreaListInfo(String value) {
		areaListInfo = value;
	}

	public static void setPushUserId(String value) {
		pushUserId = value;
	}

	public static void setPushChannelId(String value) {
		pushChannelId = value;
	}

	/** 百度推送绑定得到的userId，登录时上送 */
	public static String getPushUserId() {
		return pushUserId;
	}

	/** 百度推送绑定得到的channelId，登录时上送 */
	public static String getPushChannelId() {
		return pushChannelId;
	}

	public static void setBound(boolean value) {
		// Writes the public bound field, which callers can also set directly.
		bound = value;
	}
}
