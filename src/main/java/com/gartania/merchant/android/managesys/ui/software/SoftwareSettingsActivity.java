/*
 * Drives the software settings screen: onCreate inflates cs_setting, initViews finds its views and
 * bindData wires listeners and restores the Bluetooth printer status. The relativeLayout_print row
 * posts a version query via sendRequest; handleUpdateResponse turns the reply into an update
 * dialog, whose button downloads the APK, and onDownloadComplete checks MD5 and signature before
 * the system installer runs. Printer pairing goes selectBluetoothDevice, DeviceListActivity,
 * onActivityResult, then BlueToothHandler maps connection messages to status text and checkbox
 * state. The static bluetoothCheckBox and the sharedLoader connection are shared by these paths;
 * onDestroy cancels pending network work.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.ScrollingMovementMethod;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.bluetooth.printer.BluetoothConnection;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.printer.DeviceListActivity;
import com.gartania.merchant.android.managesys.util.ApkInstaller;
import com.gartania.merchant.android.managesys.util.ApkVerifier;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.iflytek.speech.SpeechUtility;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 软件设置
 */
public class SoftwareSettingsActivity extends BaseActivity implements View.OnClickListener {

    ImageView statusIcon;
    TextView statusText;
    /**
     * Tracks the mobile-print toggle: bindData sets it true when a saved QR code is present, and
     * cancelling the login popup sets it back to false.
     */
    boolean isSelected = false;
    EditText usernameInput;
    EditText passwordInput;
    PopupWindow loginPopup;
    private TextView myTwoCodeText;
    private TextView onlineCustomerText;
    Button updateButton;
    private Button cancelButton;
    private TextView updateMessageView;
    private Dialog updateDialog;
    private String applicationUrl;
    /**
     * Filled only by handleUpdateResponse; hasUpdateInfo refuses a download while any is null, and
     * versionCode also forms part of the downloaded file's name.
     */
    String versionCode = null, applicationMd5 = null;// 版本号，文件md5值

    /**
     * Kept so dismissUpdateDialog and onDestroy can cancel a download still in progress.
     */
    HttpHandler<File> downloadHandler;
    /**
     * The pending version-check request, cancelled by onBackPressed and onDestroy.
     */
    private HttpHandler<String> requestHandler;
    private BlueToothHandler bluetoothHandler;
    /**
     * Null on devices without Bluetooth, which is why every Bluetooth path checks it before use.
     */
    BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
    InputStream inputStream;
    OutputStream outputStream;
    TextView bluetoothStatusView;
    /**
     * Static so the static BlueToothHandler can reach it without an activity field; onDestroy
     * clears it only when it still belongs to the instance being destroyed, so a newer instance's
     * checkbox survives.
     */
    public static CheckBox bluetoothCheckBox;
    /**
     * Dismissed by Myhandler when message 1 arrives after a speech component install.
     */
    Dialog progressDialog;
    /**
     * Bluetooth row label from R.string.text_set_blue; every status line is this prefix plus a
     * suffix such as connecting or notConnected.
     */
    String title;

    /**
     * A Myhandler created in bindData; Myhandler itself posts its completion message here, so
     * bindData must run before any message 0 is handled.
     */
    Handler componentHandler;

    private ImageView backButton;
    private TextView titleView;
    private LinearLayout printerLayout;
    private TextView speechLabel;
    private ImageView updateBadge;
    /**
     * True once a downloaded APK has passed verifyApk; the update button then re-checks and
     * installs that file instead of downloading again.
     */
    private boolean applicationDownloaded = false;

    /**
     * User-facing texts; connectedPrefix opens a parenthesis that callers close after appending
     * the printer name.
     */
    private final String settingsTitle = "软件设置";
    private final String connectedPrefix = "(已连接";
    private final String notConnected = "(未连接)";
    private final String latestVersionNotice = "当前版本为最新版本";
    private final String speechUnavailable = "该机语音功能不可使用";
    private final String speechSettingsError = "未知异常：无法进入语音设置";
    private final String speechPackageName = "com.iflytek.speechcloud";
    private final String connecting = "(正在连接...)";
    private final String printerConnectedNotice = "打印机已连接";
    private final String enableBluetoothQuestion = "是否开启蓝牙？";
    private final String noticeTitle = "提示";
    private final String cancelLabel = "取消";
    private final String bluetoothUnavailable = "蓝牙不可用";
    private final String printerConnectSuccess = "打印机连接成功";
    private final String bluetoothDisconnected = "蓝牙设备已断开";
    private final String printingNotice = "正在打印...";
    private final String bluetoothOff = "蓝牙没有启动";
    private final String updateTitle = "更新提示";
    private final String installLabel = "点击安装";
    private final String updateCheckFailed = "检测新版本失败";

    /**
     * Shows the loading indicator, then posts params to the fixed endpoint with a
     * SettingsQueryCallback given the request code i, so one callback class can tell replies apart
     * (checkAppVersion passes 6). Exceptions are printed and not rethrown, so callers get no
     * signal of failure.
     */
    private void sendRequest(RequestParams params, int i) {
        try {
            LoadingHelper.setLoading(this, true);
            SettingsQueryCallback callback = new SettingsQueryCallback(this, i);
            // Stored so onBackPressed and onDestroy can cancel the request before its callback
            // runs against a closed screen.
            requestHandler = httpUtils.send(HttpMethod.POST, "https://www.merchant.example/mobile.htm?method=axis", params, callback);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * 安装组件
     */
    private boolean installApk(Context context, String path, String fileName) {
        // Hands the path to ApkInstaller and always reports true, so Myhandler follows every
        // install call with message 1.
        ApkInstaller.install(context, path);
        return true;
    }

    private boolean verifyApk(String path, String md5) {
        // The label switches to text_align7 before hashing begins; onDownloadComplete later
        // overwrites it with the outcome.
        updateButton.setText(getResources().getString(R.string.text_align7));
        try {
            // Both checks must pass; the signature comparison runs only after ApkVerifier accepts
            // the MD5, and an IOException while reading the file counts as failure.
            if (ApkVerifier.verify(path, md5) && isSignedLikeThisApp(path)) {
                MerchantUtils.logDebug(getClass(), "check apk ok");
                return true;
            }
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        MerchantUtils.logDebug(getClass(), "check apk failure");
        return false;
    }

    /**
     * Accepts an APK only if the archive parses, carries at least one signature, declares this
     * app's own package name and has the same signature array as the installed app.
     */
    private boolean isSignedLikeThisApp(String path) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs equal length and each Signature equal in the same order, so an
            // archive signed by a different or an additional key is rejected.
            return java.util.Arrays.equals(own.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // If this app's own package info cannot be read, the archive is rejected.
            return false;
        }
    }

    /**
     * Expects a body like {"returnMsg": {...}}: a non-empty returnMsg offers an update and opens
     * the update dialog, an empty one means the app is current. A missing returnMsg or a missing
     * field throws JSONException, which ends in the check-failed toast.
     */
    final void handleUpdateResponse(String response) {
        try {
            JSONObject reqJson = new JSONObject(response);
            JSONObject json = reqJson.getJSONObject("returnMsg");
            if (json != null && json.length() > 0) {
                updateBadge.setVisibility(View.VISIBLE);
                // The badge is already visible here, so if one of the four getString calls throws,
                // the badge stays shown while the failure toast appears.
                String remark = json.getString("remark");
                applicationUrl = json.getString("applicationUrl");
                // Only the last path segment is kept, e.g. "release/3.2" becomes "3.2", since
                // versionCode is spliced into the download file name.
                versionCode = new File(json.getString("applicationVersionCode")).getName();
                applicationMd5 = json.getString("md5");
                // Dismissing the previous dialog keeps repeated checks from stacking dialogs; the
                // buttons looked up below replace the old references used by onClick.
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    updateDialog = null;
                }
                updateDialog = new Dialog(this);
                View updateView = LayoutInflater.from(this).inflate(R.layout.cs_apk_update_dialog, null);
                updateButton = (Button) updateView.findViewById(R.id.button_setting_update);
                updateButton.setOnClickListener(this);
                cancelButton = (Button) updateView.findViewById(R.id.button_setting_update_cancel);
                cancelButton.setOnClickListener(this);
                updateMessageView = (TextView) updateView.findViewById(R.id.text_advice_info);
                updateMessageView.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Asterisks mark line breaks in remark: "Fix A*Fix B" shows as two lines.
                if (remark != null) {
                    updateMessageView.setText(remark.replace("*", "\n"));
                } else {
                    updateMessageView.setText("");
                }
                updateDialog.setContentView(updateView);
                updateDialog.setOnCancelListener(new CancelTaskCancelListener(this));
                updateDialog.setTitle(updateTitle);
                // Outside touches do not close it, leaving the two buttons or the back key (routed
                // to CancelTaskCancelListener) as the ways out.
                updateDialog.setCanceledOnTouchOutside(false);
                WindowManager.LayoutParams layoutParams = updateDialog.getWindow().getAttributes();
                // Height is 70% of screen height, e.g. 1920 px gives 1344 px; the scrolling
                // movement method set above lets longer remarks scroll inside it.
                layoutParams.height = (int) (MerchantUtils.getScreenHeight(this) * 0.7);
                updateDialog.getWindow().setAttributes(layoutParams);
                updateDialog.show();
            } else if (json != null && "{}".equals(json.toString())) {
                // An empty returnMsg means no newer version, so the badge is hidden.
                updateBadge.setVisibility(View.GONE);
                MerchantUtils.showToastText(this, latestVersionNotice);
            } else {
                MerchantUtils.showToastText(this, updateCheckFailed);
            }
        } catch (JSONException ee) {
            ee.printStackTrace();
            MerchantUtils.showToastText(this, updateCheckFailed);
        }
    }

    /**
     * Called with the downloaded file path, both after a fresh download and when the install
     * button is pressed again on an already verified file. A failed check deletes the file and
     * clears applicationDownloaded, so the next press downloads afresh; either way the button,
     * disabled by startDownload, is re-enabled.
     */
    final void onDownloadComplete(String path, String md5) {
        boolean verificationState = verifyApk(path, md5);
        if (verificationState) {
            applicationDownloaded = true;
            updateButton.setText(getString(R.string.text_set_update_install));
            installPackage(path);
        } else {
            applicationDownloaded = false;
            MerchantUtils.deleteFile(path);
            updateButton.setText(getString(R.string.text_set_update_handler));
        }
        updateButton.setEnabled(true);
    }

    /**
     * 安装app
     */
    private void installPackage(String pathName) {
        // Opens the system package installer via ACTION_VIEW with the APK MIME type; NEW_TASK lets
        // it run as its own task.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.parse("file://" + pathName), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Builds a full-screen, focusable popup holding username and password fields whose buttons
     * route to onClick; the popup is only created here, so it still has to be shown by the caller.
     */
    final void showLoginPopup() {
        View loginView = LayoutInflater.from(this).inflate(R.layout.cs_setting_print_connect, null);
        usernameInput = (EditText) loginView.findViewById(R.id.edit_username);
        passwordInput = (EditText) loginView.findViewById(R.id.edit_password);
        Button loginButton = (Button) loginView.findViewById(R.id.button_print_login);
        Button cancelButton = (Button) loginView.findViewById(R.id.button_print_cancel);
        loginButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        loginPopup = new PopupWindow(loginView, WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.FILL_PARENT, true);
        loginPopup.setBackgroundDrawable(new BitmapDrawable());
        loginPopup.setOutsideTouchable(false);
    }

    private void login() {
        // Both fields are trimmed, so surrounding spaces never reach PrinterSocketThread.
        String username = usernameInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        try {
            // Credentials go to a background thread; the catch covers only constructing and
            // starting it, not failures inside the thread.
            new PrinterSocketThread(this, username, password).start();
        } catch (Exception ee) {
            ee.printStackTrace();
            Toast.makeText(this, getString(R.string.text_login_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * When the speech package is installed, opens its welcome screen if SpeechUtility reports at
     * least one engine and otherwise shows the unavailable toast; when it is missing, shows a
     * full-width dialog whose confirm button goes to ShowProgressDialogListener.
     */
    private void openSpeechSettings() {
        PackageInfo info = null;
        try {
            info = getPackageManager().getPackageInfo(speechPackageName, 0);
        } catch (PackageManager.NameNotFoundException e1) {
            // A missing package leaves info null and selects the install dialog branch.
            e1.printStackTrace();
        }
        if (info != null) {
            // Engines must be non-null and non-empty; the query runs twice, once per test.
            if (SpeechUtility.getUtility(this).queryAvailableEngines() != null
                    && SpeechUtility.getUtility(this).queryAvailableEngines().length > 0) {
                try {
                    Intent intent = new Intent();
                    intent.setClassName(speechPackageName, "com.iflytek.speechcloud.SpeechWelcome");
                    startActivity(intent);
                } catch (Exception e) {
                    MerchantUtils.showToastText(this, speechSettingsError);
                }
            } else {
                MerchantUtils.showToastText(this, speechUnavailable);
            }
            // The app id is set after the engine query and launch attempt, on every call where the
            // package exists.
            SpeechUtility.getUtility(this).setAppid("YOUR_IFLYTEK_APP_ID");

        } else {
            final Dialog speechDialog = new Dialog(this, R.style.Speech_Dialog);
            View speechDialogView = getLayoutInflater().inflate(R.layout.alert_dialog_speech, null);
            speechDialog.setContentView(speechDialogView);
            CheckBox exploerCheckBox = (CheckBox) speechDialogView.findViewById(R.id.checkbox_explore);
            // The explore checkbox of the dialog layout is hidden for this use.
            exploerCheckBox.setVisibility(View.GONE);
            Button confirmButton = (Button) speechDialogView.findViewById(R.id.Button_upload);
            Button cancel = (Button) speechDialogView.findViewById(R.id.Button_cancel);
            TextView contexttext = (TextView) speechDialogView.findViewById(R.id.text_upload);
            contexttext.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
            speechDialog.setOnCancelListener(new DialogDismissCancelListener(this));
            confirmButton.setOnClickListener(new ShowProgressDialogListener(this, speechDialog));
            cancel.setOnClickListener(new DismissDialogListener(this, speechDialog));
            speechDialog.show();
            // Width is applied after show() so the window exists; it becomes the full display
            // width.
            Display d = getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams p = speechDialog.getWindow().getAttributes();
            p.width = d.getWidth();
            speechDialog.getWindow().setAttributes(p);
        }
    }



    /**
     * Reconnects to the printer saved in MerchantUtils: a fresh BluetoothConnection and handler
     * replace sharedLoader, and the saved info's last 17 characters, the length of a
     * colon-separated MAC such as 00:11:22:33:44:55, become the device address.
     */
    private void connectBluetoothDevice() {
        // Only a missing adapter is reported; a disabled adapter leaves the method without any
        // action.
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG).show();
        } else {
            if (bluetoothAdapter.isEnabled()) {
                bluetoothHandler = new BlueToothHandler(this);
                BluetoothDevice device;
                String saveBluetoothInfo = MerchantUtils.getPrinterInfo();
                sharedLoader = new BluetoothConnection(this, bluetoothHandler);
                if (sharedLoader != null) {
                    String bluetoothAddr = MerchantUtils.getLastSeventeenChars(saveBluetoothInfo);
                    if (bluetoothAddr != null) {
                        device = bluetoothAdapter.getRemoteDevice(bluetoothAddr);
                        sharedLoader.connect(device);
                        // The checkbox stays unclickable while connecting; BlueToothHandler makes
                        // it clickable again on the connected or failed states.
                        bluetoothStatusView.setText(title + connecting);
                        bluetoothCheckBox.setClickable(false);
                    }
                }
            }
        }
    }

    /**
     * Lazily creates the handler and connection, then opens DeviceListActivity with request code 1
     * unless the connection already reports state 3, in which case it only toasts that the printer
     * is connected. A disabled adapter prompts to open Bluetooth, with
     * OpenBluetoothSettingsListener and UncheckDismissListener handling the answers.
     */
    final void selectBluetoothDevice() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isEnabled()) {
                if (sharedLoader == null) {
                    if (bluetoothHandler == null) {
                        bluetoothHandler = new BlueToothHandler(this);
                    }
                    sharedLoader = new BluetoothConnection(this, bluetoothHandler);
                }
                if (sharedLoader.getState() != 3) {
                    Intent serverIntent = new Intent(this, DeviceListActivity.class);
                    // Request code 1 is matched in onActivityResult, which reads the chosen
                    // address and calls sharedLoader.connect.
                    startActivityForResult(serverIntent, 1);
                } else {
                    MerchantUtils.showToastText(this, printerConnectedNotice);
                }
            } else {
                new AlertDialog.Builder(this).setMessage(enableBluetoothQuestion).setTitle(noticeTitle).setCancelable(false)
                        .setPositiveButton(" 开启", new OpenBluetoothSettingsListener(this))
                        .setNegativeButton(cancelLabel, new UncheckDismissListener(this)).show();
            }
        } else {
            MerchantUtils.showToastText(this, bluetoothUnavailable);
        }
    }

    /**
     * Sends this build's version name with fixed MERCHANT and ANDROID type fields; dataHelper
     * wraps the JSON into request params, and code 6 identifies the reply to
     * SettingsQueryCallback.
     */
    private void checkAppVersion() {
        try {
            JSONObject json = new JSONObject();
            json.put("applicationVersionCode", MerchantUtils.getVersionName());
            json.put("applicationType", "MERCHANT");
            json.put("deviceType", "ANDROID");
            RequestParams params = dataHelper.queryParamByName(json.toString());
            sendRequest(params, 6);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks applicationUrl, versionCode and applicationMd5 in that order and toasts for the first
     * null one, returning true only when all three are set.
     */
    private boolean hasUpdateInfo() {
        if (applicationUrl == null) {
            MerchantUtils.showToast(this, R.string.no_update_file);
        } else if (versionCode == null) {
            MerchantUtils.showToast(this, R.string.no_update_versioncode);
        } else if (applicationMd5 == null) {
            MerchantUtils.showToast(this, R.string.no_update_md5);
        } else {
            return true;
        }
        return false;
    }

    /**
     * Message 0 installs the speech component from the URL SpeechUtility reports and then posts
     * message 1 to componentHandler, whose handling dismisses progressDialog.
     */
    static class Myhandler extends Handler {

        final SoftwareSettingsActivity activity;

        Myhandler(SoftwareSettingsActivity mainActivity) {
            activity = mainActivity;
        }

        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 安装语音组件
                    String appPath = SpeechUtility.getUtility(activity).getComponentUrl();
                    boolean result = activity.installApk(activity, appPath, "SpeechService.apk");
                    if (result) {
                        // Posting message 1 instead of dismissing inline runs the dismissal as a
                        // later message, after the install call has returned.
                        Message message = new Message();
                        message.what = 1;
                        activity.componentHandler.sendMessage(message);
                    }
                    break;
                case 1:// 安装完成
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Turns BluetoothConnection's messages into toasts, status text and checkbox state; for what
     * 1, arg1 carries the new connection state.
     */
    static class BlueToothHandler extends Handler {

        final SoftwareSettingsActivity mActivity;

        BlueToothHandler(SoftwareSettingsActivity activity) {
            mActivity = activity;
        }

        @Override
        public void handleMessage(Message msg) {
            MerchantUtils.logDebug(this.getClass(), "-->msg=" + msg);
            switch (msg.what) {
                case 5:// toast message
                    // The text comes from the message's Bundle under the key "toast".
                    Toast.makeText(mActivity.getApplicationContext(), msg.getData().getString("toast"), Toast.LENGTH_SHORT)
                            .show();
                    break;
                case 3:// printing
                    MerchantUtils.showToastText(mActivity, mActivity.printingNotice);
                    break;
                case 1:// connection state changed
                    switch (msg.arg1) {
                        case 6:// connected
                            MerchantUtils.showToastText(mActivity, mActivity.printerConnectSuccess);
                            if (mActivity.bluetoothStatusView != null) {
                                String printerMac = MerchantUtils.getPrinterInfo();
                                // The status shows the saved printer info minus its last 18
                                // characters, which include the 17-character address, inside the
                                // connectedPrefix parenthesis.
                                printerMac = MerchantUtils.removeLastEighteenChars(printerMac);
                                mActivity.bluetoothStatusView.setText(mActivity.title + mActivity.connectedPrefix + printerMac + ")");
                            }
                            if (bluetoothCheckBox != null) {
                                bluetoothCheckBox.setClickable(true);
                            }
                            // The connected flag is stored in MerchantUtils; bindData restores the
                            // checkbox from MerchantUtils.isPrinterConnected().
                            MerchantUtils.setPrinterConnected(true);
                            break;
                        case 4:// device lost
                            if (bluetoothCheckBox != null) {
                                // setChecked(false) also fires the PrintWifiToggleListener
                                // attached in bindData when the box was checked.
                                bluetoothCheckBox.setChecked(false);
                            }
                            mActivity.bluetoothStatusView.setText(mActivity.title + mActivity.notConnected);
                            MerchantUtils.showToastText(mActivity, mActivity.bluetoothDisconnected);
                            break;
                        case 5:// connection failed
                            // A failed attempt resets the label and re-enables the checkbox that
                            // connectBluetoothDevice locked.
                            mActivity.bluetoothStatusView.setText(mActivity.title + mActivity.notConnected);
                            if (bluetoothCheckBox != null) {
                                bluetoothCheckBox.setClickable(true);
                                bluetoothCheckBox.setChecked(false);
                            }
                            break;
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Cancels any running download before closing so its callback no longer drives the update
     * button; it is reached only from the update dialog's cancel button, so updateDialog exists by
     * then.
     */
    private void dismissUpdateDialog() {
        if (downloadHandler != null) {
            downloadHandler.cancel();
            downloadHandler = null;
        }
        updateDialog.dismiss();
    }

    /**
     * Must run after setContentView(R.layout.cs_setting), since each lookup searches that layout;
     * it also overwrites the static bluetoothCheckBox with this instance's view.
     */
    protected void initViews() {
        backButton = (ImageView) findViewById(R.id.title_back_iv);
        titleView = (TextView) findViewById(R.id.title_center_tv);
        printerLayout = (LinearLayout) findViewById(R.id.relativeLayout_print);
        speechLabel = (TextView) findViewById(R.id.textview_speech);
        bluetoothCheckBox = (CheckBox) findViewById(R.id.imageview_setting_checkbox);
        bluetoothStatusView = (TextView) findViewById(R.id.bluetooth_status_text);
        updateBadge = (ImageView) findViewById(R.id.imageview_setting_update);
        myTwoCodeText = (TextView) findViewById(R.id.my_two_code);
        statusIcon = (ImageView) findViewById(R.id.mobile_print_status_icon);
        statusText = (TextView) findViewById(R.id.mobile_print_status_text);
        onlineCustomerText = (TextView) findViewById(R.id.textview_online_customer);
    }

    @Override
    protected void bindData() {
        // componentHandler is set first so Myhandler messages have a target.
        componentHandler = new Myhandler(this);
        backButton.setOnClickListener(this);
        printerLayout.setOnClickListener(this);
        speechLabel.setOnClickListener(this);
        myTwoCodeText.setOnClickListener(this);
        onlineCustomerText.setOnClickListener(this);

        //设置主标题
        titleView.setText(settingsTitle);
        title = getString(R.string.text_set_blue);
        // The saved state is applied before the listener is attached further down, so restoring it
        // does not fire PrintWifiToggleListener.
        bluetoothCheckBox.setChecked(MerchantUtils.isPrinterConnected());
        // Three cases: checked with no connection reconnects when saved printer info is non-empty;
        // checked with a connection shows the connected label; anything else shows not connected.
        if (bluetoothCheckBox.isChecked() && sharedLoader == null) {
            String saveBluetoothInfo = MerchantUtils.getPrinterInfo();
            if (saveBluetoothInfo != null && !"".equals(saveBluetoothInfo)) {
                connectBluetoothDevice();
            }
        } else if (bluetoothCheckBox.isChecked() && sharedLoader != null) {
            String printerMac = MerchantUtils.getPrinterInfo();
            printerMac = MerchantUtils.removeLastEighteenChars(printerMac);
            bluetoothStatusView.setText(title + connectedPrefix + printerMac + ")");
        } else {
            bluetoothStatusView.setText(title + notConnected);
        }
        //显示手机打印功能的按钮样式
        if (AppConfig.savedQrCode != null && AppConfig.hasSavedQrCode) {
            statusIcon.setImageResource(R.drawable.mobile_print_on);
            isSelected = true;
            statusText.setText(R.string.text_set_updated);
        }
        bluetoothCheckBox.setOnCheckedChangeListener(new PrintWifiToggleListener(this));
        statusIcon.setOnClickListener(new PrintSwitchClickListener(this));
        // The update badge follows MerchantUtils.bound until a version check changes it.
        if (MerchantUtils.bound) {
            updateBadge.setVisibility(View.VISIBLE);
        } else {
            updateBadge.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only when hasUpdateInfo passes; when d.a(this) is false the no-network toast shows
     * instead.
     */
    public void startDownload() {
        if (hasUpdateInfo()) {
            if (com.lurencun.android.system.d.a(this)) {
                // The button stays disabled until onDownloadComplete re-enables it; the target
                // path, downloadDir plus prefix plus versionCode plus .apk, must match the path
                // rebuilt in onClick, and ApkDownloadCallback receives the result.
                updateButton.setEnabled(false);
                //下载apk
                downloadHandler = httpUtils.download(applicationUrl, AppConfig.downloadDir + "haochilao(s)" + versionCode + ".apk", true,
                        new ApkDownloadCallback(this));
            } else {
                MerchantUtils.showToastText(this, getString(R.string.page_no_network));
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 comes from selectBluetoothDevice, which made sharedLoader before launching the
        // list; code 2 is the enable-Bluetooth request.
        switch (requestCode) {
            case 1:
                // When DeviceListActivity returns with a device to connect
                if (resultCode == Activity.RESULT_OK) {
                    if (bluetoothStatusView != null) {
                        bluetoothStatusView.setText(title + connecting);
                    }
                    // Get the device MAC address
                    String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
                    MerchantUtils.logDebug(this.getClass(), "BluetoothAddress" + address);
                    // Get the BluetoothDevice object
                    if (BluetoothAdapter.checkBluetoothAddress(address)) {
                        BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
                        MerchantUtils.logDebug(getClass(), "begin connect blue tooth" + device + "mService" + sharedLoader);
                        sharedLoader.connect(device);
                    } else {
                        // An address that fails the format check dismisses the loading indicator
                        // and attempts no connection.
                        LoadingHelper.dismiss();
                    }
                }
                break;
            case 2:
                // When the request to enable Bluetooth returns
                if (resultCode == Activity.RESULT_OK) {
                    // Bluetooth is now enabled, so set up a session
                    MerchantUtils.logDebug(getClass(), "create blue tooth service");
                    // The new connection reuses bluetoothHandler, so status messages keep reaching
                    // BlueToothHandler.
                    sharedLoader = new BluetoothConnection(this, bluetoothHandler);
                } else {
                    // User did not enable Bluetooth or an error occurred
                    Toast.makeText(this, bluetoothOff, Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onBackPressed() {
        // Cancelling the pending version request keeps its callback from running after the screen
        // is left.
        if (requestHandler != null) {
            requestHandler.cancel();
        }
        super.onBackPressed();
    }

    /**
     * Reused by the two navigation cases in onClick.
     */
    private Intent intent;

    /**
     * One dispatcher for the screen's views, the login popup buttons and the update dialog
     * buttons; the popup and dialog ids only arrive once showLoginPopup or handleUpdateResponse
     * has registered them.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relativeLayout_print:
                // This row starts the version check; when d.a(this) is false the no-network toast
                // shows instead.
                if (com.lurencun.android.system.d.a(this)) {
                    printerLayout.setEnabled(false);
                    checkAppVersion();
                    printerLayout.setEnabled(true);
                } else {
                    MerchantUtils.showToastText(this, getString(R.string.page_no_network));
                }
                break;
            case R.id.textview_speech:
                openSpeechSettings();
                break;
            case R.id.my_two_code:
                intent = new Intent(this, MyTwoCodeActivity.class);
                startActivity(intent);
                break;
            case R.id.textview_online_customer:
                intent = new Intent(this, OnlineCustomerActivity.class);
                startActivity(intent);
                break;
            case R.id.button_print_login:
                login();
                break;
            case R.id.button_print_cancel:// 取消登录
                // Cancelling login closes the popup and turns the mobile-print switch back off.
                loginPopup.dismiss();
                isSelected = false;
                statusIcon.setImageResource(R.drawable.mobile_print_off);
                break;
            case R.id.button_setting_update_cancel://取消按钮
                dismissUpdateDialog();
                break;
            case R.id.button_setting_update://安装按钮
                // External storage must be mounted; a verified earlier download is re-checked and
                // installed via onDownloadComplete, otherwise a new download starts.
                if (MerchantUtils.isExternalStorageMounted()) {
                    if (applicationDownloaded) {
                        if (updateButton != null) {
                            updateButton.setText(installLabel);
                        }
                        // Must match the target built in startDownload, or the re-check looks at a
                        // different file.
                        String apkPath = AppConfig.downloadDir + "haochilao(s)" + versionCode + ".apk";
                        onDownloadComplete(apkPath, applicationMd5);
                    } else {
                        startDownload();
                    }
                } else {
                    MerchantUtils.showToastText(this, getString(R.string.text_not_mounted));
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView comes before initViews because the lookups need the layout, and initViews
        // before bindData because bindData uses the looked-up views.
        setContentView(R.layout.cs_setting);
        initViews();
        bindData();
    }

    @Override
    protected void onDestroy() {
        // The pending download and request are cancelled so their callbacks do not reach a
        // destroyed activity.
        if (downloadHandler != null) {
            downloadHandler.cancel();
            downloadHandler = null;
        }
        if (requestHandler != null) {
            requestHandler.cancel();
            requestHandler = null;
        }
        if (progressDialog != null) {
            progressDialog = null;
        }
        // Clears the static reference only when it still points at this instance's view, leaving a
        // newer instance's checkbox in place.
        if (bluetoothCheckBox != null && bluetoothCheckBox.getContext() == this) {
            bluetoothCheckBox = null;
        }
        super.onDestroy();
    }
}
