/*
 * Customer-service chat screen that loads message history page by page and sends new messages,
 * showing each one at once as pending. records backs the adapter: older pages are put in front on
 * pull refresh, and sent messages go at the end. The last record's sendingType follows the send: 1
 * while waiting, 2 once accepted and 3 if refused, and canSend blocks a new send while it is 1.
 * Replies come back through OnlineMessageCallback, created with sendType or loadType.
 */
package com.gartania.merchant.android.managesys.ui.software;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.OnlineRecordAdapter;
import com.gartania.merchant.android.managesys.bean.DateInfo;
import com.gartania.merchant.android.managesys.bean.OnlineRecordInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线客服
 * 
 */
public class OnlineCustomerActivity extends BaseActivity implements XListViewListener, View.OnClickListener {
	private final int sendType = 1;
	private final int loadType = 2;
	private final String loadFailedText = "消息记录查询失败，请重试!";
	private final String emptyText = "暂无消息记录";
	
	private UserInfo userInfo;
	LoadingOverlay statusView;
	List<OnlineRecordInfo> records = new ArrayList<OnlineRecordInfo>();
	OnlineRecordAdapter adapter;
	
	int pageNum = 0;
	boolean isLoading = false;
	
	private HttpHandler<String> httpHandler;
	private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
	/**
	 * The local message built by buildMessageJson and shown by showPendingRecord before the server
	 * replies.
	 */
	private OnlineRecordInfo pendingRecord;	
	
	private TextView titleView;
	XListView listView;
	private EditText inputEdit;
	private Button sendButton;


	/**
	 * 将分页查询条件封装成字符串（json）形式
	 */
	private String buildPageQuery(int pageNum, int pageSize, UserInfo userInfo) {
		String result = "";
		if (userInfo == null) {
			return result;
		}
		
		// For example, page 1, size 10 and user id u7 give {pageNum:1,pageSize:10,userId:"u7"};
		// with no user the method returns "", which loadRecords treats as no request.
		result = "{pageNum:" + pageNum + ",pageSize:" + pageSize + ",userId:\"" +
				userInfo.getUserId() + "\"}";
		return result;
	}

	/**
	 * 构建发送数据(JSON)
	 */
	private String buildMessageJson(UserInfo userInfo) {
		// Returns "" when there is no user or the trimmed input is empty, the latter with a toast.
		// Otherwise it wraps the message as {param:{...}} with sender type M and an empty receiver
		// id, and replaces pendingRecord with a new record in state 1 stamped with the current
		// time.
		String result = "";
		if (userInfo == null) {
			return result;
		}
		
		String content = inputEdit.getText().toString().trim();
		if (content == null || "".equals(content)) {
			MerchantUtils.showToastText(this, "请输入内容");
			return result;
		}
		
		JSONObject json = new JSONObject();
		try {
			json.put("content", content);
			json.put("senderType", "M");
			json.put("senderId", userInfo.getUserId());
			json.put("receiverType", "S");
			json.put("receiverId", "");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		result = "{param:" + json.toString() + "}";
		MerchantUtils.logDebug(getClass(), "json: " + result);
		
		pendingRecord = new OnlineRecordInfo();
		pendingRecord.setInteractionContent(content);
		pendingRecord.setSendingType(1);
		pendingRecord.setSenderType("M");
		
		DateInfo dummy = new DateInfo();
		dummy.setTime(new Date().getTime());
		pendingRecord.setInteractionTime(dummy);
		return result;
	}
	
	/**
	 * The field pageNum only feeds the user check and the loading dialog, which shows only for the
	 * first load. The request asks for the argument plus one, so onCreate's 0 asks for page 1, and
	 * the first refresh, which raises the field to 1, asks for page 2.
	 */
	void loadRecords(int pageNum) {
		String pageQuery = buildPageQuery(this.pageNum, 10, userInfo);
		if ("".equals(pageQuery)) {
			return;
		}
		
		if (this.pageNum == 0) {
			LoadingHelper.show(this, true);
		}
		
		RequestParams params = dataHelper.queryCommonDetail(
				buildPageQuery(pageNum + 1, 10, userInfo));
		sendRequest(params, loadType);
	}

	/**
	 * Each handler is kept in requestHandlers so onDestroy can cancel every outstanding request;
	 * httpHandler holds only the latest.
	 */
	private void sendRequest(RequestParams params, int requestType) {
		OnlineMessageCallback callback = new OnlineMessageCallback(this, requestType);
		
		httpHandler = httpUtils.send(HttpMethod.POST,
				"http://www.shop-api.example/mobile.htm?method=axis", params, callback);
		requestHandlers.add(httpHandler);
	}
	
	/**
	 * Covers the list with the overlay message and turns pull refresh off; a new click listener is
	 * set on each call.
	 */
	void showStatus(String text, int drawable) {
		listView.setPullRefreshEnable(false);
		statusView.show(text, drawable);
		statusView.setClickListener(new OnlineCustomerClickListener(this));
	}
	
	/**
	 * records must be non-empty, because its last entry is taken as the message shown by
	 * showPendingRecord. "true" marks it sent (2) and clears the input; anything else marks it
	 * failed (3) and leaves the text in the box.
	 */
	final void handleSendResponse(String response) {
		try {
			JSONObject obj = new JSONObject(response);
			String returnMsg = MerchantUtils.getJsonString(obj, "returnMsg");
			
			if (records == null || adapter == null) {
				return;
			}

			if ("true".equals(returnMsg)) {
				records.get(records.size() - 1).setSendingType(2);
				adapter.notifyDataSetChanged();
				inputEdit.setText("");
			} else {
				records.get(records.size() - 1).setSendingType(3);
				adapter.notifyDataSetChanged();
			}
			
			listView.setSelection(records.size() - 1);
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.server_ret_data_err);
			e.printStackTrace();
		}
	}
	
	/**
	 * 绑定服务器返回数据
	 */
	final void handleLoadResponse(String response) {
		String tempError = "";
		try {
			JSONObject obj = new JSONObject(response);
			String tempMessage = MerchantUtils.getJsonString(obj, "returnMsg");
			if (tempMessage != null && 
					MerchantUtils.getJsonValue(tempMessage, "interactionList") != null) {
				Type type = new OnlineRecordListToken(this).getType();
				List<OnlineRecordInfo> mList = new Gson().fromJson(MerchantUtils.getJsonValue(tempMessage, "interactionList"), type);
				if (mList != null) {
					int count = mList.size();
					// A page shorter than the 10 requested means no older messages remain, so pull
					// refresh is turned off; 7 items disable it, while 10 keep it on.
					if (count < 10) {
						listView.setPullRefreshEnable(false);
					} else {
						listView.setPullRefreshEnable(true);
					}
					
					// The new page holds older messages, so it goes first: the current records are
					// appended to mList and records is refilled from it in that order.
					if (records != null) {
						mList.addAll(records);
						records.clear();
						records.addAll(mList);
					} else {
						records = new ArrayList<OnlineRecordInfo>();
						records.addAll(mList);
					}   
					
					if (adapter != null) {
						adapter.notifyDataSetChanged();
						// The first previously shown record now sits at index count, so selecting
						// it keeps the view where the user was reading.
						listView.setSelection(count);
					}
				} else {
					tempError = loadFailedText;
				}
			} else {
				tempError = emptyText;
			}
		} catch (JSONException e) {
			tempError = getResources().getString(R.string.server_ret_data_err);
			e.printStackTrace();
		}
		
		// The error fills the screen only when nothing is loaded; otherwise a toast leaves the
		// current messages visible.
		if (!"".equals(tempError)) {
			if (records != null && records.isEmpty()) {
				showStatus(tempError, R.drawable.error);
			} else {
				MerchantUtils.showToastText(this, tempError);
			}
		}
	}
	
	/**
	 * Hides the overlay so the new message is visible even after an empty-history status.
	 */
	private void showPendingRecord() {
		if (records == null || pendingRecord == null || adapter == null) {
			return;
		}
		
		statusView.hide();		
		records.add(pendingRecord);
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 判断是否可以发送消息
	 */
	private boolean canSend() {
		// Sending is allowed with no records or when the last record is not in state 1; a null
		// state also allows it.
		if (records == null || records.isEmpty()) {
			return true;
		}
		
		boolean result = true;
		if (records.get(records.size() - 1).getSendingType() != null &&
				records.get(records.size() - 1).getSendingType().intValue() == 1) {
			MerchantUtils.showToastText(this, "前面一条消息正在发送，请稍候");
			result = false;
		}
		
		return result;
	}
	
	/**
	 * buildMessageJson runs first to validate input and create pendingRecord, then canSend checks
	 * the previous message, and the record is shown before the request goes out. The request body
	 * comes from a second call to buildMessageJson with the same input.
	 */
	private void sendMessage() {
		String json = buildMessageJson(userInfo);
		
		if ("".equals(json)) {
			return;
		}
		
		if (!canSend()) {
			return;
		}
		
		showPendingRecord();
		isLoading = true;
		
		RequestParams params = dataHelper.queryCommonInfo(buildMessageJson(userInfo));
		sendRequest(params, sendType);
	}
	
	protected void initViews() {
		userInfo = MerchantUtils.getUserInfo();
		statusView = new LoadingOverlay(this);
		
		titleView = (TextView) findViewById(R.id.title);
		listView = (XListView) findViewById(R.id.list_view);
		inputEdit = (EditText) findViewById(R.id.input_message);
		sendButton = (Button) findViewById(R.id.send_message);
		
		titleView.setText("在线客服");
		// Both pull directions start off; handleLoadResponse turns refresh on when a full page
		// arrives, and this class never turns load-more on.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		sendButton.setOnClickListener(this);
		
		adapter = new OnlineRecordAdapter(this, records);
		listView.setAdapter(adapter);
		
		// 更改XListView中有的分割线的颜色
		View lineTop = listView.findViewById(R.id.xlistview_header_line_top);
		if (lineTop != null) {
			lineTop.setBackgroundResource(R.color.item_line);
		}
		
		View lineBottom = listView.findViewById(R.id.xlistview_header_line_bottom);
		if (lineBottom != null) {
			lineBottom.setBackgroundResource(R.color.item_line);
		}
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onRefresh() {
		loadRecords(++pageNum);
	}
	
	@Override
	public void onClick(View v) {
		MerchantUtils.hideKeyboard(this);
		
		switch(v.getId()) {
		case R.id.send_message:
			sendMessage();
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.online_interaction);
		
		initViews();
		loadRecords(pageNum);
	}
	
	@Override
	protected void onDestroy() {
		if (requestHandlers != null) {
			for (HttpHandler<String> handler : requestHandlers) {
				if (handler != null) {
					handler.cancel();
				}
			}
			requestHandlers = null;
		}
		
		if (records != null) {
			records.clear();
			records = null;
		}
		
		if (adapter != null) {
			adapter = null;
		}
		
		super.onDestroy();
	}


}
