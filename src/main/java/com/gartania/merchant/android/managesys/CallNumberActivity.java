/*
 * Shows the merchant's queue of call numbers, lets staff call one, and speaks the called number
 * aloud. loadCallNumbers requests the list with modeFirst and callNumber sends the call request
 * with modeSecond. handleResult and handleOperateResult turn these two kinds of response into list
 * contents or toast messages, and a successful call reloads the list. The first response carrying
 * list data triggers initSpeech, which checks for the speech service package. When the package is
 * missing and no remembered choice applies today, it offers to install it, and Myhandler drives
 * that install.
 */
package com.gartania.merchant.android.managesys;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.adapter.CallNumberAdapter;
import com.gartania.merchant.android.managesys.bean.CallNumberInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.ApkInstaller;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.iflytek.speech.InitListener;
import com.iflytek.speech.SpeechSynthesizer;
import com.iflytek.speech.SpeechUtility;
import com.iflytek.speech.SynthesizerListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lurencun.android.system.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CallNumberActivity extends BaseActivity implements
		View.OnClickListener, XListViewListener, RefreshListener {

	XListView listView;
	private TextView emptyText;
	private TextView titleText;

	private CallNumberAdapter adapter;

	Dialog progressDialog;
	private Handler handler;
	/**
	 * Mode tags passed to the callback: modeFirst for list loads, modeSecond for call requests.
	 */
	private final int modeFirst = 1;
	private final int modeSecond = 2;

	private SpeechSynthesizer synthesizer;

	/**
	 * Cleared by checkSpeechEngine when the service or its engines are missing; speakNumber then
	 * stays silent.
	 */
	private boolean speechEnabled = true;
	/**
	 * Set by onRefresh so the next sendRequest skips the loading overlay; sendRequest resets it.
	 */
	private boolean refreshing = false;
	private boolean setupDone = false;

	private Dialog confirmDialog;
	private CheckBox rememberCheck;

	/**
	 * The adapter holds this list; handleResult refills it in place.
	 */
	List<CallNumberInfo> callNumbers = new ArrayList<CallNumberInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_number_list);
		initViews();
		bindData();
		// Marks this screen in shared MerchantUtils state; BaseActivity.onDestroy resets it to
		// empty.
		MerchantUtils.funcNodeId = "1";
		loadCallNumbers();
	}

	private void sendRequest(RequestParams requestParams, int mode) {
		MerchantUtils.logDebug(getClass(), "connect to web server");
		// Any pull-to-refresh animation is ended before sending. For example, onRefresh sets
		// refreshing to true, so this call skips the loading overlay and resets the flag, and a
		// later tap-triggered request shows the overlay again.
		MerchantUtils.finishRefresh(listView);
		if (! refreshing) {
			LoadingHelper.showLoading(this, true);
		}
		refreshing = false;

		CallNumberRequestCallback call = new CallNumberRequestCallback(this, mode);
		currentHandler = httpUtils.send(HttpMethod.POST, "http://www.server.example/mobile.htm?method=axis", requestParams, call);
		httpHandlers.add(currentHandler);
	}

	void callNumber(String appointId, String queueNum) {
		if (appointId == null || queueNum == null || MerchantUtils.getMerchantId() == null) {
			return;
		}
		// The number is spoken right after sending, without waiting for the server's answer.
		sendRequest(dataHelper.queryQueueSequence(appointId, queueNum, MerchantUtils.getMerchantId()), modeSecond);
		speakNumber(queueNum);
	}

	private boolean installPlugin(Context context, String url, String pluginPath) {
		// Returns true whatever the install outcome, so installSpeechComponent always posts
		// message 1.
		ApkInstaller.install(context, url);

		return true;
	}

	private void speakNumber(String number) {
		if (speechEnabled) {
			int code = synthesizer.startSpeaking(",请," + number + ",号入座",
					speechListener);
			// A nonzero return code from startSpeaking is reported as a toast.
			if (code != 0) {
				MerchantUtils.showToastText(this, getString(R.string.speech_synthesizer_exception));
			}
		}
	}

	/**
	 * Field initializers run when the activity is constructed, so this listener and initListener
	 * exist before bindData uses them.
	 */
	private SynthesizerListener speechListener = new SpeechSynthesizerListener(this);

	final void handleResult(String result) {
		String message = "";
		String callNumberListStr = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			callNumberListStr = MerchantUtils.getJsonString(jsonObject, "returnMsg");
			// For an empty or "[]" payload, the message tells a list that already had entries
			// (server_return_msg_2) apart from one that had none (server_return_msg_1).
			if (callNumberListStr == null || "[]".equals(callNumberListStr)) {
				if (callNumbers != null && !callNumbers.isEmpty()) {
					message = getString(R.string.server_return_msg_2);
				} else {
					message = getString(R.string.server_return_msg_1);
				}
			} else if ("permission denied".equals(callNumberListStr)) {
				PermissionHelper.onPermissionDenied(this);
			} else {
				// Speech setup happens once, on the first response that carries list data.
				if (!setupDone) {
					initSpeech();
				}
				Type type = new CallNumberListTypeToken(this).getType();
				List<CallNumberInfo> entities = new Gson().fromJson(
						callNumberListStr, type);
				if (entities == null || entities.isEmpty()) {
					if (callNumbers != null && !callNumbers.isEmpty()) {
						message = getString(R.string.server_return_msg_2);
					} else {
						message = getString(R.string.server_return_msg_1);
					}
				} else {
					listView.setPullRefreshEnable(true);
					// Refilling in place keeps the instance the adapter was built with, so
					// notifyDataSetChanged below shows the new rows.
					if (callNumbers != null) {
						callNumbers.clear();
						callNumbers.addAll(entities);
					} else {
						callNumbers = new ArrayList<CallNumberInfo>();
						callNumbers.addAll(entities);
					}
				}
			}
		} catch (JSONException e) {
			message = getString(R.string.json_pase_exception);
			e.printStackTrace();
		}
		// Only a non-empty message switches the list to its empty or error display.
		if (!"".equals(message)) {
			MerchantUtils.showLoadingList(this, callNumbers, message, 
					R.drawable.no_call_numbers, listView, this);
		}
		// The adapter is notified in every case, including parse errors.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	final void handleOperateResult(String result) {
		String message = "";
		try {
			JSONObject jsonObject = new JSONObject(result);
			String isSuc = MerchantUtils.getJsonString(jsonObject, "returnMsg");
			if (!(null == isSuc || "".equals(isSuc))) {
				// Boolean.valueOf is true only for "true" in any letter case, so "TRUE" counts as
				// success. "E" falls through to its own branch, and both of these cases reload the
				// list.
				if(Boolean.valueOf(isSuc)) {
					loadCallNumbers();
					message = getString(R.string.call_number);
				} else if ("E".equals(isSuc)) {
					loadCallNumbers();
					message = getString(R.string.order_failed);
				} else {
					message = getString(R.string.call_number_failed);
				}
			} else {
				message = getString(R.string.call_number_failed);
			}
		} catch (JSONException e) {
			message = getString(R.string.json_pase_exception);
			e.printStackTrace();
		}
		if (!"".equals(message)) {
			MerchantUtils.showToastText(this, message);
		}
	}

	private void loadCallNumbers() {
		// Without a merchant id no request is sent, and the list shows the load-failure message
		// instead.
		if (MerchantUtils.getMerchantId() == null) {
			MerchantUtils.showLoadingList(this, callNumbers, 
					getString(R.string.load_merchant_info_failed), R.drawable.no_call_numbers, 
					listView, this);
			return;
		}
		sendRequest(dataHelper.queryMerchantDetail(MerchantUtils.getMerchantId()), modeFirst);
	}

	private boolean checkSpeechEngine() {
		PackageInfo speechPackage = null;
		try {
			// getPackageInfo throws when the package is absent, so speechPackage stays null.
			speechPackage = getPackageManager().getPackageInfo("com.iflytek.speechcloud", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (speechPackage != null) {
			// If the service is installed but no engines are available, speech is turned off and
			// the notice shown. True is still returned, so initSpeech offers no install.
			if (SpeechUtility.getUtility(this).queryAvailableEngines() == null
					|| SpeechUtility.getUtility(this).queryAvailableEngines().length <= 0) {
				emptyText.setVisibility(View.VISIBLE);
				speechEnabled = false;
			}
			return true;
		}
		
		speechEnabled = false;

		return false;
	}

	private boolean needsSetup() {
		// The prompt is shown unless the user ticked remember and the stored day equals today's
		// day of month; for example, a stored 14 with today being 15 prompts again.
		return !MerchantUtils.isChecked() || getCurrentDay() != MerchantUtils.getDay();
		
	}

	final void dismissConfirm() {
		// Ticking remember stores the flag and today's day, so needsSetup stays false for the rest
		// of that day.
		if (rememberCheck.isChecked()) {
			MerchantUtils.setChecked(true);
			MerchantUtils.setDay(getCurrentDay());
		}
		confirmDialog.dismiss();
	}

	private void startInstall() {
		if (rememberCheck.isChecked()) {
			MerchantUtils.setChecked(true);
			MerchantUtils.setDay(getCurrentDay());
		}
		confirmDialog.dismiss();
		// The progress dialog is shown before the message is posted. The handler runs the install
		// on a later pass of the main loop, after this click returns.
		progressDialog = new AlertDialog.Builder(this).create();
		progressDialog.show();
		progressDialog.setContentView(R.layout.loading_dialog);
		Message message = new Message();
		message.what = 0;
		handler.sendMessage(message);
	}

	private void showConfirmDialog() {
		View promptView = LayoutInflater.from(this).inflate(R.layout.update_dialog, null);
		rememberCheck = (CheckBox) promptView.findViewById(R.id.check_remember);
		Button startButton = (Button) promptView.findViewById(R.id.btn_start);
		Button cancelButton = (Button) promptView.findViewById(R.id.btn_cancel);
		
		TextView promptText = (TextView) promptView.findViewById(R.id.text_prompt);
		promptText.setTypeface(Typeface.MONOSPACE, Typeface.ITALIC);
		
		confirmDialog = new Dialog(this, R.style.dialog);
		confirmDialog.setContentView(promptView);
		
		confirmDialog.setOnCancelListener(new CallNumberCancelListener(this));
		startButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		WindowManager m = getWindowManager();
		Display d = m.getDefaultDisplay();
		WindowManager.LayoutParams p = confirmDialog.getWindow().getAttributes();
		// Widens the dialog to the full display width.
		p.width = d.getWidth();
		confirmDialog.getWindow().setAttributes(p);

		confirmDialog.show();
	}

	private void initSpeech() {
		// Set first so setup is attempted only once per activity instance, even when the prompt
		// returns early.
		setupDone = true;
		if (!checkSpeechEngine()) {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.call_number_speech_disabled);
			// Skips setAppid only when the confirm dialog is shown.
			if (needsSetup()) {
				showConfirmDialog();
				return;
			}
		}
		SpeechUtility.getUtility(this).setAppid("YOUR_IFLYTEK_APP_ID");
	}
	
	final void installSpeechComponent() {
		String serverUrl = "";
		String fileName = "SpeechService.apk";
		// The download URL is the component URL reported by the speech utility.
		serverUrl = SpeechUtility.getUtility(this).getComponentUrl();
		if (installPlugin(this, serverUrl, fileName)) {
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 当前日期中的日，解析失败时返回-1
	 */
	public int getCurrentDay() {
		int day;
		try {
			day = Integer.valueOf(MerchantUtils.getCurrentTime("dd"));
		} catch (Exception e) {
			e.printStackTrace();
			day = -1;
		}
		return day;
	}

	@Override
	protected void bindData() {
		// handler is created here, before any request, so startInstall can post to it. The
		// synthesizer uses initListener, which was already set at construction.
		handler = new Myhandler(this);
		synthesizer = new SpeechSynthesizer(this, initListener);
		adapter = new CallNumberAdapter(this, callNumbers);
		// Load-more is off; only pull-to-refresh is enabled.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new CallNumberItemClickListener(this));
	}

	protected void initViews() {
		listView = (XListView) findViewById(R.id.callNumberListView);
		emptyText = (TextView) findViewById(R.id.call_number_empty_speech);
		titleText = (TextView) findViewById(R.id.text_title);
		titleText.setText(R.string.call_number_title);
	}

	@Override
	public void onRefresh() {
		refreshing = true;
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadCallNumbers();
		} else {
			// Without a network connection the refresh animation is stopped here, since no request
			// will end it.
			listView.stopRefresh();
			MerchantUtils.showToast(this, R.string.network_failed);
		}
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onReload() {
		loadCallNumbers();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_start:
			startInstall();
			break;
		case R.id.btn_cancel:
			dismissConfirm();
			break;
		default:
			break;
		}
	}

	private InitListener initListener = new SpeechInitListener(this);

	@Override
	protected void onDestroy() {
		// Speech is stopped and the synthesizer released before the base class cancels requests.
		if (synthesizer != null) {
			synthesizer.stopSpeaking(speechListener);
			synthesizer.destory();
			synthesizer = null;
		}
		if (callNumbers != null) {
			callNumbers.clear();
			callNumbers = null;
		}
		super.onDestroy();
	}

	/**
	 * Static, and holds the activity in an explicit field. Message 0 starts the component install
	 * and message 1 closes the progress dialog if one exists.
	 */
	static class Myhandler extends Handler {

		final CallNumberActivity owner;

		Myhandler(CallNumberActivity callnumberactivity) {
			super();
			owner = callnumberactivity;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				owner.installSpeechComponent();
				break;
			case 1:
				if (owner.progressDialog != null) {
					owner.progressDialog.dismiss();
				}
				break;
			}
			super.handleMessage(msg);
		}
	}
}
