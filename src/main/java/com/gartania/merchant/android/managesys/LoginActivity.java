/*
 * Runs login as a short sequence tracked in loginStatus. The first press of the login button sends
 * a version check with request code 6. The version answer, a dismissed update dialog, or a JSON
 * failure then leads to sendLogin, which sends request code 1. Both requests go through
 * sendRequest with a LoginRequestCallback, and handleVersionResponse and handleLoginResponse are
 * the package-visible entry points for their answers. A successful login stores the session, saves
 * the account locally and opens MainActivity. An offered update can be downloaded, checked against
 * its md5 and installed.
 */
package com.gartania.merchant.android.managesys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.application.MerchantApplication;
import com.gartania.merchant.android.managesys.bean.SqliteUserInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.cache.UserLoginDbHelper;
import com.gartania.merchant.android.managesys.util.ApkInstaller;
import com.gartania.merchant.android.managesys.util.ApkVerifier;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lurencun.android.system.d;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面：账号密码登录（可选已保存的账号），登录前检查新版本，登录成功保存会话并进入主菜单
 */
public class LoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Both the version check and the login request are posted here; the APK download uses apkUrl
	 * from the version answer instead.
	 */
	private static final String URL = "https://www.merchant.example/mobile.htm?method=axis";

	/** 新版本号（下载文件名用）和安装包md5 */
	String apkName, apkMd5;
	/** 更新对话框的下载按钮，下载时显示进度 */
	Button updateButton;
	/** 版本检查状态：0 未检查，1 检查中，2 已检查，3 检查失败（不再检查） */
	int loginStatus;

	/**
	 * These two row layouts are handed to UserSuggestPopup.setup together with the saved users
	 * each time the drop-down is pressed.
	 */
	private View accountLayout, passwordLayout;
	private EditText accountEdit, passwordEdit;
	private CheckBox rememberBox;
	/**
	 * Created once and reused: setup runs again with a fresh user list on every drop-down press,
	 * and onDestroy dismisses it.
	 */
	private UserSuggestPopup userPopup = new UserSuggestPopup();
	/**
	 * Non-null only while the update dialog is open; onUpdateDialogDismissed clears it, so a
	 * second dismissal skips the dismiss call.
	 */
	private Dialog updateDialog;
	/**
	 * Set from applicationUrl in the version answer, so startDownload can only use it after
	 * handleVersionResponse has found an update.
	 */
	private String apkUrl;
	/**
	 * Non-null while an APK download runs; skipping the update or destroying the activity cancels
	 * it, and onApkVerified clears it.
	 */
	private HttpHandler<File> downloadHandler;
	/** 本次登录的账号密码，登录成功后存入缓存 */
	private String loginName, loginPwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		accountLayout = findViewById(R.id.account_layout);
		passwordLayout = findViewById(R.id.password_layout);
		accountEdit = (EditText) findViewById(R.id.et_account);
		passwordEdit = (EditText) findViewById(R.id.password);
		rememberBox = (CheckBox) findViewById(R.id.remember_pwd);
		findViewById(R.id.user_drop_down).setOnClickListener(this);
		findViewById(R.id.login_btn).setOnClickListener(this);
		// 没有网络：去设置或退出
		if (!d.a(this)) {
			new AlertDialog.Builder(this).setMessage(R.string.no_net_is_set)
					.setPositiveButton(R.string.setting_connect, new LoginExitClickListener(this))
					.setNegativeButton(R.string.exit_app, new LoginFinishClickListener(this))
					.setOnCancelListener(new LoginFinishCancelListener(this)).show();
		}
	}

	@Override
	public void onClick(View v) {
		// One listener serves the two buttons wired in onCreate and the two update-dialog buttons
		// that showUpdateDialog points at this activity.
		switch (v.getId()) {
		case R.id.user_drop_down:
			showSavedUsers();
			break;
		case R.id.login_btn:
			login();
			break;
		case R.id.update_next:
			onUpdateDialogDismissed();
			break;
		case R.id.update_btn:
			startDownload();
			break;
		}
	}

	/**
	 * 弹出已保存的账号
	 */
	private void showSavedUsers() {
		// queryAll fills the list passed in; an empty list means saveUser never stored an account,
		// so a toast replaces an empty popup.
		List<SqliteUserInfo> users = new ArrayList<SqliteUserInfo>();
		MerchantApplication.cache.queryAll(users);
		if (users.isEmpty()) {
			MerchantUtils.showToast(this, R.string.no_history_accounts);
			return;
		}
		userPopup.setup(this, accountLayout, passwordLayout, users);
		userPopup.show();
	}

	/**
	 * 登录：先检查新版本，没有新版本再登录
	 */
	private void login() {
		// Only the account is trimmed; the password is kept as typed, so leading or trailing
		// spaces stay part of it.
		String account = accountEdit.getText().toString().trim();
		String password = passwordEdit.getText().toString();
		if ("".equals(account)) {
			MerchantUtils.showToast(this, R.string.please_input_username);
			return;
		}
		if ("".equals(password)) {
			MerchantUtils.showToast(this, R.string.please_input_password);
			return;
		}
		// 选了记住密码的账号时，输入框显示********，密码在pendingText
		if ("********".equals(password) && MerchantUtils.pendingText != null) {
			password = MerchantUtils.pendingText;
		}
		// This guard runs before the fields below are stored, so a refused attempt keeps loginName
		// and loginPwd from any earlier press.
		if (!d.a(this)) {
			MerchantUtils.showToastText(this, getString(R.string.HTTP_NO_NET));
			return;
		}
		loginName = account;
		loginPwd = password;
		// Status 1 means a version check is in flight and its answer will send the login; the
		// credentials stored just above still replace what that later sendLogin sends.
		if (loginStatus == 1) {
			return;
		}
		LoadingHelper.showLoading(this, false);
		// Only the first press checks the version. Statuses 2 and 3 go straight to sendLogin, so a
		// declined update is not offered again in this activity.
		if (loginStatus == 0) {
			loginStatus = 1;
			checkVersion();
		} else {
			sendLogin();
		}
	}

	/**
	 * If building the JSON fails, status 3 blocks every later check and the login goes ahead
	 * without one.
	 */
	private void checkVersion() {
		try {
			JSONObject json = new JSONObject();
			json.put("applicationVersionCode", MerchantUtils.getVersionName());
			json.put("applicationType", "MERCHANT");
			json.put("deviceType", "ANDROID");
			sendRequest(dataHelper.queryParamByName(json.toString()), 6);
		} catch (JSONException e) {
			loginStatus = 3;
			sendLogin();
		}
	}

	/**
	 * Sends whatever loginName and loginPwd hold, so callers must set them first, as login does.
	 */
	private void sendLogin() {
		sendRequest(dataHelper.loginUser(loginName, loginPwd, "M", MerchantUtils.getPushChannelId(),
				MerchantUtils.getPushUserId(), "ANDROID"), 1);
	}

	/**
	 * Each handler is kept in currentHandler and added to httpHandlers, both inherited from
	 * BaseActivity.
	 */
	private void sendRequest(RequestParams params, int requestCode) {
		currentHandler = httpUtils.send(HttpMethod.POST, URL, params, new LoginRequestCallback(this, requestCode));
		httpHandlers.add(currentHandler);
	}

	/**
	 * 版本检查结果：有新版本弹出更新对话框，否则继续登录
	 */
	void handleVersionResponse(String result) {
		// A missing returnMsg object, or a missing field in a non-empty one, throws JSONException;
		// status then becomes 3 and the code falls through to sendLogin.
		try {
			JSONObject json = new JSONObject(result).getJSONObject("returnMsg");
			loginStatus = 2;
			// An empty returnMsg object, {}, means there is no newer version: status stays 2 and
			// login follows.
			if (json.length() > 0) {
				// The loading indicator is hidden while the user decides; onUpdateDialogDismissed
				// shows it again.
				LoadingHelper.dismiss();
				apkName = json.getString("applicationVersionCode");
				apkMd5 = json.getString("md5");
				apkUrl = json.getString("applicationUrl");
				showUpdateDialog(json.optString("remark"));
				return;
			}
		} catch (JSONException e) {
			loginStatus = 3;
		}
		sendLogin();
	}

	private void showUpdateDialog(String remark) {
		View view = LayoutInflater.from(this).inflate(R.layout.login_update_dialog, null);
		((TextView) view.findViewById(R.id.update_remark)).setText(remark.replace("*", "\n"));
		updateButton = (Button) view.findViewById(R.id.update_btn);
		updateButton.setOnClickListener(this);
		view.findViewById(R.id.update_next).setOnClickListener(this);
		updateDialog = new Dialog(this);
		updateDialog.setTitle(R.string.new_version_detection);
		updateDialog.setContentView(view);
		// Outside touches cannot close the dialog; a cancel such as Back goes to
		// LoginCancelListener.
		updateDialog.setCanceledOnTouchOutside(false);
		updateDialog.setOnCancelListener(new LoginCancelListener(this));
		updateDialog.show();
	}

	private void startDownload() {
		if (!d.a(this)) {
			MerchantUtils.showToastText(this, getString(R.string.HTTP_NO_NET));
			return;
		}
		// The button stays disabled until onApkVerified enables it again, which prevents a second
		// tap from starting a parallel download.
		updateButton.setEnabled(false);
		// The target file is the download directory, a fixed prefix and apkName, so apkName "2.1"
		// gives downloadDir + "haochilao(s)2.1.apk". The true flag asks xUtils to resume a partial
		// file.
		downloadHandler = httpUtils.download(apkUrl, AppConfig.downloadDir + "haochilao(s)" + apkName + ".apk", true,
				new LoginApkDownloadCallback(this));
	}

	/**
	 * 下载完成：校验md5，通过则安装，否则删除重下
	 */
	void onApkVerified(String path, String md5) {
		// An exception from verify counts as a failed check. The button is enabled again in both
		// cases, either to install again or to retry.
		downloadHandler = null;
		boolean verified = false;
		try {
			verified = ApkVerifier.verify(path, md5);
		} catch (Exception e) {
			e.printStackTrace();
		}
		updateButton.setEnabled(true);
		if (verified) {
			updateButton.setText(getString(R.string.text_set_update_install));
			ApkInstaller.install(this, path);
		} else {
			// Deleting the bad file makes the next tap download from scratch instead of resuming
			// the damaged one.
			MerchantUtils.deleteFile(path);
			updateButton.setText(getString(R.string.update_button_label));
			MerchantUtils.showToast(this, R.string.package_incomplete);
		}
	}

	/**
	 * 不更新：关闭更新对话框，继续登录
	 */
	void onUpdateDialogDismissed() {
		// A running download is stopped before login goes on.
		if (downloadHandler != null) {
			downloadHandler.cancel();
			downloadHandler = null;
		}
		if (updateDialog != null) {
			updateDialog.dismiss();
			updateDialog = null;
		}
		// Shows again the loading indicator that handleVersionResponse hid, for the login that
		// follows.
		LoadingHelper.showLoading(this, false);
		sendLogin();
	}

	/**
	 * 登录结果：成功保存会话和账号并进入主菜单
	 */
	void handleLoginResponse(String result) {
		String returnMsg = MerchantUtils.getJsonValue(result, "returnMsg");
		UserInfo user = MerchantUtils.parseJson(returnMsg, UserInfo.class);
		// On failure loginStatus is left as it is, so the next press skips the version check and
		// sends the login directly.
		if (user == null || user.getMerchantId() == null) {
			if (returnMsg == null || "false".equals(returnMsg)) {
				MerchantUtils.showToast(this, R.string.login_error_pwd_or_username);
			} else {
				MerchantUtils.showToastText(this, returnMsg);
			}
			return;
		}
		// Session state is set in MerchantUtils before MainActivity starts, and finish removes the
		// login screen from the back stack.
		MerchantUtils.setUserInfo(user);
		MerchantUtils.setMerchantId(user.getMerchantId());
		saveUser(user.getUserId());
		startActivity(new Intent(this, MainActivity.class));
		finish();
	}

	/**
	 * 保存登录账号，勾选记住密码时连密码一起保存
	 */
	private void saveUser(String userId) {
		// Deleting any existing row first keeps one row per login name, so logging in again
		// replaces the stored password and flag.
		if (MerchantApplication.cache.countByLoginName(loginName) > 0) {
			MerchantApplication.cache.deleteByLoginName(loginName);
		}
		ContentValues values = new ContentValues();
		values.put(UserLoginDbHelper.KEY_USER_ID, userId);
		values.put(UserLoginDbHelper.KEY_USER_LOGIN_NAME, loginName);
		// Without the box checked no password is stored and the flag is "N", so a password
		// remembered earlier for this name is dropped.
		if (rememberBox.isChecked()) {
			values.put(UserLoginDbHelper.KEY_USER_PWD, loginPwd);
			values.put(UserLoginDbHelper.KEY_USER_FLAG_PWD, "Y");
		} else {
			values.put(UserLoginDbHelper.KEY_USER_FLAG_PWD, "N");
		}
		MerchantApplication.cache.insertUser(values);
	}

	@Override
	protected void onDestroy() {
		// Cancelling the download and dismissing the popup here keeps either from outliving the
		// activity.
		if (downloadHandler != null) {
			downloadHandler.cancel();
			downloadHandler = null;
		}
		userPopup.dismiss();
		super.onDestroy();
	}
}
