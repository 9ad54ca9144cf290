/*
 * Shows the merchant's queue types in a list and takes a queue number for a phone number typed in
 * another screen. onCreate looks up the views, binds the shared queueList to the adapter and calls
 * loadQueues. loadQueues sends a POST through requestServer, tagged with requestQueueList, and
 * handleQueueResponse refills queueList from the reply. When the phone screen returns RESULT_OK
 * with a "phone" extra, submitPhone sends it with lastQueueId, tagged with requestTakeNumber.
 * handleSubmitResponse then reads the reply, updates the selected row's count and opens
 * SuccessGetNumActivity.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.adapter.QueueMapAdapter;
import com.gartania.merchant.android.managesys.bean.QueueMapInfo;
import com.gartania.merchant.android.managesys.bean.QueueMapInfoReturnMsg;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择排队类型
 */
public class ChooseQueueActivity extends BaseActivity implements RefreshListener {

	private TextView titleView;
	private TextView tipView, statusView;
	private ListView queueListView;

	/**
	 * The request codes pass to ChooseQueueRequestCallback so one callback class can tell the two
	 * server replies apart; requestPhoneInput is matched only in onActivityResult.
	 */
	private final int requestQueueList = 1;
	private final int requestTakeNumber = 2;
	private final int requestPhoneInput = 3;

	List<QueueMapInfo> queueList = new ArrayList<QueueMapInfo>();
	private QueueMapAdapter queueAdapter;
	/**
	 * A value of -1 means no row is chosen, and updateSelectedCount then skips the count update.
	 */
	int selectedIndex = -1;

	long lastQueueId;
	private QueueMapInfoReturnMsg returnMsg;

	/**
	 * Each call shows the loading indicator and adds its handler to httpHandlers, so several
	 * requests can be in flight at once; currentHandler keeps only the newest.
	 */
	private void requestServer(RequestParams params, int requestCode) {
		MerchantUtils.logDebug(this.getClass(), "connect to web server");
		MerchantUtils.finishRefresh((XListView) null);
		LoadingHelper.showLoading(this, true);

		ChooseQueueRequestCallback requestCallback = new ChooseQueueRequestCallback(this, requestCode);
		currentHandler = httpUtils.send(HttpMethod.POST,
				"https://www.queue-service.example/mobile.htm?method=axis", params, requestCallback);
		httpHandlers.add(currentHandler);
	}


	private void openSuccessPage(String queueSeq, String queueCount,
			String queueName, String merchantName) {
		updateSelectedCount(queueCount);

		Intent intent = new Intent(this, SuccessGetNumActivity.class);
		intent.putExtra("queueSeq", queueSeq);
		intent.putExtra("queueCount", queueCount);
		intent.putExtra("queueName", queueName);
		intent.putExtra("merchantName", merchantName);
		startActivity(intent);
	}

	private void submitPhone(String phone) {
		if (MerchantUtils.getMerchantId() == null || MerchantUtils.getUserId() == null) {
			return;
		} else {
			// The empty string fills the argument between merchant id and phone; lastQueueId picks
			// which queue the number is taken in.
			RequestParams params = dataHelper.modifyQueueInfo(String.valueOf(lastQueueId), 
					MerchantUtils.getMerchantId(), "", phone, MerchantUtils.getUserId());
			requestServer(params, requestTakeNumber);
		}
	}
	
	/**
	 * The reply's "returnMsg" field is either the text "permission denied" or JSON holding the
	 * queue list. On permission denied, tip stays empty and no empty-list view is shown.
	 */
	final void handleQueueResponse(String string) {
		String tip = "";
		try {
			JSONObject obj = new JSONObject(string);
			String returnMsgString = MerchantUtils.getJsonString(obj, "returnMsg");
			if ("permission denied".equals(returnMsgString)) {
				PermissionHelper.handlePermissionDenied(this);
			} else {
				returnMsg = MerchantUtils.parseJson(returnMsgString, QueueMapInfoReturnMsg.class);
				if (returnMsg != null && returnMsg.getQueueList() != null) {
					if (queueList != null) {
						// The list is refilled in place, so the instance passed to the adapter in
						// bindData stays the one that is shown.
						queueList.clear();
						queueList.addAll(returnMsg.getQueueList());
					} else {
						queueList = new ArrayList<QueueMapInfo>();
						queueList.addAll(returnMsg.getQueueList());
					}
				} else {
					tip = getString(R.string.delay);
				}
			}
		} catch (JSONException e) {
			tip = getString(R.string.json_error);
			e.printStackTrace();
		}

		// The empty-list view with its tip appears only on a missing list or a JSON error; a good
		// reply leaves tip empty.
		if (!"".equals(tip)) {
			MerchantUtils.showLoadingList(this, queueList, tip,
					R.drawable.ic_no_content, null, this);
		}

		if (queueAdapter != null) {
			queueAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * A null or empty returnMsg and the text "false" both give call_fail, and "123" means a number
	 * was already taken. Any other value must be a JSON object, or showTakeNumResult shows
	 * json_error followed by the raw text.
	 */
	final void handleSubmitResponse(String string) {
		try {
			JSONObject obj = new JSONObject(string);
			String returnMsgString = MerchantUtils.getJsonString(obj, "returnMsg");
			if (returnMsgString == null || "".equals(returnMsgString)) {
				MerchantUtils.showToast(ChooseQueueActivity.this, R.string.call_fail);
			} else if ("123".equals(returnMsgString)) {
				MerchantUtils.showToast(ChooseQueueActivity.this, R.string.take_number_repeat);
			} else if ("false".equals(returnMsgString)) {
				MerchantUtils.showToast(ChooseQueueActivity.this, R.string.call_fail);
			} else {
				showTakeNumResult(returnMsgString);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(ChooseQueueActivity.this, R.string.json_error);
			e.printStackTrace();
		}
	}

	private void showTakeNumResult(String returnMsg) {
		try {
			JSONObject returnMsgObj = new JSONObject(returnMsg);
			String waitTime = MerchantUtils.getJsonString(returnMsgObj, "queueSeq");
			String waitNumber = MerchantUtils.getJsonString(returnMsgObj, "queueCount");
			String queueName = MerchantUtils.getJsonString(returnMsgObj, "queueName");
			String merchantName = MerchantUtils.getJsonString(returnMsgObj, "merchantName");
			// All four fields must be present; if even one is missing, the call counts as failed
			// and no page opens.
			if (waitTime == null || waitNumber == null || queueName == null || merchantName == null) {
				MerchantUtils.showToast(ChooseQueueActivity.this, R.string.call_fail);
			} else {
				MerchantUtils.showToast(ChooseQueueActivity.this, R.string.call_success);
				openSuccessPage(waitTime, waitNumber, queueName, merchantName);
			}
		} catch (JSONException e) {
			MerchantUtils.showToastText(ChooseQueueActivity.this, getString(R.string.json_error) + returnMsg);
			e.printStackTrace();
		}
	}

	/**
	 * For example, with selectedIndex 2 and count "5", row 2's count becomes 5. A count that is
	 * not a number or an index out of range throws, is caught, and then the list is not refreshed.
	 */
	private void updateSelectedCount(String count) {
		try {
			if (queueList != null && selectedIndex != -1 && queueAdapter != null) {
				if (queueList.get(selectedIndex) != null) {
					queueList.get(selectedIndex).setCount(Integer.valueOf(count));
				}
				queueAdapter.notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showSoftInputStatus() {
		if (getWindow().getAttributes() != null) {
			int status = getWindow().getAttributes().softInputMode
					& WindowManager.LayoutParams.SOFT_INPUT_MASK_ADJUST;
			// An adjust mode of pan shows the pan text. Any other mode, or missing attributes, shows the
			// resize text.
			if (status == WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN) {
				statusView.setText(R.string.soft_input_adjust_pan);
			} else {
				statusView.setText(R.string.soft_input_adjust_resize);
			}
		} else {
			statusView.setText(R.string.soft_input_adjust_resize);
		}
	}

	private void loadQueues() {
		// With no merchant or user id, no request is sent and the list shows the internet_start
		// tip with this activity as reload listener.
		if (MerchantUtils.getMerchantId() == null || MerchantUtils.getUserId() == null) {
			String tip = getString(R.string.internet_start);
			MerchantUtils.showLoadingList(this, queueList, tip, R.drawable.ic_no_content, null, this);
		} else {
			RequestParams params = dataHelper.queryMerchantUser(MerchantUtils
					.getMerchantId(), MerchantUtils.getUserId());
			requestServer(params, requestQueueList);
		}
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.header_title);
		titleView.setText(R.string.choose_io_label);
		tipView = (TextView) findViewById(R.id.audio_tip);
		statusView = (TextView)findViewById(R.id.soft_input_adjust_status);
		queueListView = (ListView) findViewById(R.id.mapListView);
	}

	@Override
	protected void bindData() {
		tipView.setText(R.string.choose_audio_tip);

		queueAdapter = new QueueMapAdapter(this, queueList);
		queueListView.setAdapter(queueAdapter);

		queueListView.setOnItemClickListener(new ChooseQueueItemClickListener(this));
	}

	@Override
	public void onReload() {
		loadQueues();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// -1 is Activity.RESULT_OK; a cancelled phone screen gives no call.
		if (resultCode == -1) {
			switch (requestCode) {
			case requestPhoneInput: // 手机号输入
				if (intent != null) {
					String phone = intent.getStringExtra("phone");
					submitPhone(phone);
				}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_queue_activity_layout);

		// initViews must run first, because bindData and showSoftInputStatus use the views it
		// looks up.
		initViews();
		bindData();
		showSoftInputStatus();
		// Set before loadQueues sends the first request.
		MerchantUtils.sourceType = "2";

		// Runs last, so any reply lands in an adapter that is already bound.
		loadQueues();
	}

	@Override
	protected void onDestroy() {
		// After this, queueList is null. A late queue reply then builds a new list that the
		// adapter does not hold.
		if (queueList != null) {
			queueList.clear();
			queueList = null;
		}
		if (returnMsg != null) {
			returnMsg = null;
		}
		if (queueAdapter != null) {
			queueAdapter = null;
		}
		super.onDestroy();
	}
}
