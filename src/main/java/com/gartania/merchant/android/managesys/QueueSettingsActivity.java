/*
 * Shows a merchant's queues in a list and lets the user delete one queue, delete all of them, or
 * open the add-type screen. Each server call goes through sendRequest with a request-type code.
 * The response text is handled by handleQueueListResponse or handleDeleteResponse, which change
 * queueList in place and then notify the adapter built on that list. Deletion takes two steps: a
 * click stores selectedIndex and selectedQueueId and opens a confirmation dialog, and the delete
 * response reads selectedIndex again to update the list. When the list ends up empty, an empty
 * view appears whose reload action calls loadQueues.
 */
package com.gartania.merchant.android.managesys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.adapter.QueueImageAdapter;
import com.gartania.merchant.android.managesys.adapter.QueueImageListener;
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

import org.json.JSONException;
import org.json.JSONObject;

public class QueueSettingsActivity extends BaseActivity implements View.OnClickListener, QueueImageListener, RefreshListener {
	
	private LinearLayout addLayout;
	private ListView queueListView;
	private ImageView addButton;
	private TextView titleView;
	private ImageView backIcon;
	
	private QueueImageAdapter queueAdapter;
	
	private String selectedQueueId;
	/**
	 * requestLoad and requestDelete are handed to each callback to mark which kind of request it
	 * serves; requestAddType is the startActivityForResult code that onActivityResult matches.
	 */
	private final int requestLoad = 1;
	private final int requestDelete = 2;
	private final int requestAddType = 100;
	/**
	 * Index of the queue chosen for deletion; -1 marks a delete-all request, which makes
	 * handleDeleteResponse clear the whole list.
	 */
	private Integer selectedIndex = -1;
	/**
	 * The adapter is built on this same list instance, so clearing and refilling it is what the
	 * screen reflects after notifyDataSetChanged.
	 */
	ArrayList<QueueMapInfo> queueList = new ArrayList<QueueMapInfo>();
	private Dialog confirmDialog;
	/**
	 * Used as the yes-button listener of every confirmation dialog built in showDeleteConfirm.
	 */
	private DialogInterface.OnClickListener deleteListener = new QueueSettingsDialogListener(this);
	
	/**
	 * 发送http请求
	 * 
	 * @param params
	 *            请求参数
	 * @param requestType
	 *            请求类型
	 */
	private void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.logDebug(getClass(), "connect to web server");
		MerchantUtils.finishRefresh((XListView) null);
		LoadingHelper.showLoading(this, true);
		QueueSettingsRequestCallback callback = new QueueSettingsRequestCallback(this, requestType);
		// The returned handler is stored in currentHandler and added to httpHandlers, both
		// inherited fields.
		currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params, callback);
		httpHandlers.add(currentHandler);
	}
	
	/**
	 * Applies the server's answer to a delete. On "true" it removes the chosen row, or every row
	 * when selectedIndex is -1; "123" shows its own hint, and any other value shows a failure
	 * toast. The adapter is refreshed afterwards in every case, including a JSON parse error.
	 */
	void handleDeleteResponse(String result) {
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if ("true".equals(returnMsg)) {
				// -1 means all queues were deleted
				if (selectedIndex == -1) {
					queueList.clear();
				} else {
					// The cast selects remove(int index) rather than remove(Object); with
					// selectedIndex 2 and five queues, the third entry is dropped, leaving four.
					queueList.remove((int) selectedIndex);
				}
				MerchantUtils.showToast(this, R.string.hint_delete_success);
			} else if ("123".equals(returnMsg)) {
				MerchantUtils.showToast(this, R.string.hint_message_a);
			} else {
				MerchantUtils.showToast(this, R.string.hint_delete_failed);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.hint_result_json_parse_exception);
			e.printStackTrace();
		}
		if (queueAdapter != null) {
			queueAdapter.notifyDataSetChanged();
			// Once the last queue is gone, the delete-all button is hidden and the empty view
			// appears, with this activity as its reload listener.
			if (queueList.isEmpty()) {
				addButton.setVisibility(View.GONE);
				MerchantUtils.showLoadingList(this, queueList, getString(R.string.hint_0), R.drawable.ic_no_data, null, this);
			}
		}
	}
	
	/**
	 * Any dialog still held is dismissed first so only one confirmation is open; deleteAll only
	 * picks the message text, and the yes button uses deleteListener either way.
	 */
	private void showDeleteConfirm(boolean deleteAll) {
		if (confirmDialog != null) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		confirmDialog = MerchantUtils.createThreeButtonDialog(this, 0, deleteAll ? R.string.message_deletes : R.string.message_delete, R.string.hint_yes, deleteListener, 0, null, R.string.hint_no, null).create();
		confirmDialog.show();
	}
	
	/**
	 * message stays empty when the list loads or the server denies permission; it is set only for
	 * an empty result or unparsable text, and then drives the empty view. A successful load
	 * replaces the contents of queueList wholesale and shows the delete-all button.
	 */
	final void handleQueueListResponse(String result) {
		String message = "";
		try {
			JSONObject object = new JSONObject(result);
			String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
			if ("permission denied".equals(returnMsg)) {
				PermissionHelper.handlePermissionDenied(this);
			} else {
				QueueMapInfoReturnMsg returnMessage = MerchantUtils.parseJson(result, QueueMapInfoReturnMsg.class);
				// A null bean, a null list or an empty list all count as no data.
				if (returnMessage == null || returnMessage.getReturnMsg() == null || returnMessage.getReturnMsg().isEmpty()) {
					message = getString(R.string.hint_0);
				} else {
					if (queueList != null) {
						queueList.clear();
						queueList.addAll(returnMessage.getReturnMsg());
					} else {
						queueList = new ArrayList<QueueMapInfo>();
						queueList.addAll(returnMessage.getReturnMsg());
					}
					addButton.setVisibility(View.VISIBLE);
				}
			}
		} catch (JSONException e1) {
			message= getString(R.string.hint_result_json_parse_exception);
			e1.printStackTrace();
		}
		
		if (!"".equals(message)) {
			// After a failure the list may still hold earlier rows, so the button's visibility
			// follows what is actually in it.
			addButton.setVisibility(queueList.isEmpty() ? View.GONE : View.VISIBLE);
			MerchantUtils.showLoadingList(this, queueList, message, R.drawable.ic_no_data, null, this);
		}
		
		if (queueAdapter != null) {
			queueAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing, not even show the loading indicator, when no merchant id is set.
	 */
	private void loadQueues() {
		if (MerchantUtils.getMerchantId() != null) {
			RequestParams requestParams = dataHelper.queryMerchantStatus(MerchantUtils.getMerchantId());
			sendRequest(requestParams, requestLoad);
		}
	}
	
	/**
	 * Sends selectedQueueId, which onClick sets to an empty string for the delete-all case.
	 */
	final void deleteSelectedQueue() {
		if (MerchantUtils.getMerchantId() != null) {
			RequestParams requestParams = dataHelper.queryQueueDetail(selectedQueueId, MerchantUtils.getMerchantId());
			sendRequest(requestParams, requestDelete);
		}
	}
	
	private void openAddType() {
		Intent intent = new Intent();
		intent.setClass(this, QueueSettingAddTypeActivity.class);
		// The current list goes along as the "mArrayList" extra, and the result comes back to
		// onActivityResult under requestAddType.
		intent.putExtra("mArrayList", queueList);
		startActivityForResult(intent, requestAddType);
	}

	@Override
	public void onQueueImageClick(int indx) {
		// The index is stored before the checks, so it is set even when the row has no queue id
		// and no dialog opens; indx must be a valid position, since get throws otherwise.
		this.selectedIndex = indx;
		if (queueList == null || queueList.get(indx) == null
				|| queueList.get(indx).getQueueId() == null) {
			return;
		}
		selectedQueueId = String.valueOf(queueList.get(indx).getQueueId());
		showDeleteConfirm(false);
	}

	protected void initViews() {
		titleView = (TextView) findViewById(R.id.layout_title_text_view);
		addLayout = (LinearLayout) findViewById(R.id.ll_layout_title_right);
		backIcon = (ImageView) findViewById(R.id.iv_back_parent);
		
		addLayout.setVisibility(View.VISIBLE);
		addLayout.setOnClickListener(this);
		
		// Hidden until a load returns at least one queue.
		addButton = (ImageView) findViewById(R.id.iv_activity_queue_settings_add);
		addButton.setOnClickListener(this);
		addButton.setVisibility(View.GONE);
		
		queueListView = (ListView) findViewById(R.id.layout_activity_queue_settings_listview);
		// Built on queueList itself, so later in-place changes show after notifyDataSetChanged.
		queueAdapter = new QueueImageAdapter(this, queueList ,this);
		queueListView.setAdapter(queueAdapter);
	}

	@Override
	protected void bindData() {
		titleView.setText(R.string.hint_0k);
		backIcon.setImageResource(R.drawable.icon_top_back_selector);
		
	}

	@Override
	public void onReload() {
		this.loadQueues();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a RESULT_OK return from the add-type screen reloads the list.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case requestAddType:
				//刷新
				this.loadQueues();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_layout_title_right:
			openAddType();
			break;
		case R.id.iv_activity_queue_settings_add:
			// Resets the selection so the delete response treats it as delete-all.
			selectedIndex = -1;
			selectedQueueId = "";
			showDeleteConfirm(true);
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		// The layout must be set before initViews, whose findViewById calls read from it.
		setContentView(R.layout.activity_queue_settings);
		
		this.initViews();
		this.bindData();
		MerchantUtils.funcNodeId = "6";
		
		loadQueues();
	}
	
	@Override
	protected void onDestroy() {
		
		// Dismissed here so no dialog stays open once the activity is gone.
		if (null != confirmDialog) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
		if (null != queueList) {
			queueList.clear();
			queueList = null;
		}
		if (null != queueAdapter) {
			queueAdapter = null;
		}
		
		super.onDestroy();
	}
}
