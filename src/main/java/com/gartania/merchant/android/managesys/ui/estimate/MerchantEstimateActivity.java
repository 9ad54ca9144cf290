/*
 * Shows the merchant's customer reviews in a paged list and lets the merchant reply to one review.
 * loadPage asks for pages of 10 through sendRequest, and EstimateRequestCallback passes the JSON
 * back to parseEstimateList, which replaces the list on page 0 and appends to it otherwise.
 * Tapping reply on a row records selectedIndex and opens one shared dialog; its save button,
 * ReplyClickListener, posts the text. handleReplyResult then writes the reply into that row, or
 * reloads page 0 when no row is known. The package-private fields are read and written by those
 * helper classes.
 */
package com.gartania.merchant.android.managesys.ui.estimate;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.MerchantEstimateAdapter;
import com.gartania.merchant.android.managesys.adapter.OnReplyClickListener;
import com.gartania.merchant.android.managesys.bean.MerchantEstimateInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MerchantEstimateActivity extends BaseActivity implements
		OnReplyClickListener, XListViewListener, RefreshListener {
	private LinearLayout contentLayout;
	private TextView titleView;
	XListView listView;
	private MerchantEstimateAdapter adapter;
	/**
	 * Request type for list pages; EstimateRequestCallback switches on this same value.
	 */
	private final int estimateRequestCode = 1001;
	private Dialog replyDialog;
	private final int replyRequestCode = 4;
	EditText replyEdit;
	/**
	 * Zero-based page number; loadPage sends pageIndex + 1, so page 0 is requested as page 1.
	 */
	private int pageIndex = 0;
	/**
	 * 点评列表
	 */
	List<MerchantEstimateInfo> estimateList = new ArrayList<MerchantEstimateInfo>();
	/**
	 * Row being replied to, set by onReplyClick; -1 means no row is selected.
	 */
	int selectedIndex = -1;
	/**
	 * Text of the last submitted reply, kept so a successful response can be copied into the row
	 * without reloading the list.
	 */
	String replyContent;
	/**
	 * Set by onRefresh and onLoadMore so that the next sendRequest skips the modal loading dialog;
	 * sendRequest resets it after one use.
	 */
	private boolean refreshing = false;

	private DialogInterface.OnClickListener replyClickListener = new ReplyClickListener(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.merchant_estimate_activity);
		initViews();
		MerchantUtils.sourceType = "14";
		loadPage(pageIndex);
	}

	@Override
	protected void onDestroy() {
		if (estimateList != null) {
			estimateList.clear();
			estimateList = null;
		}
		if (adapter != null) {
			adapter = null;
		}
		// Dismissing before the activity finishes keeps the dialog window from outliving it.
		if (replyDialog != null) {
			replyDialog.dismiss();
			replyDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * 发送一个HTTP请求
	 * 
	 * @param params
	 *            参数对象
	 * @param requestType
	 *            请求类型
	 */
	void sendRequest(RequestParams params, int requestType) {
		MerchantUtils.finishRefresh(listView);
		// Only user-started loads such as first load, reload or reply show the blocking dialog;
		// pull gestures rely on the list's own indicator.
		if (!refreshing) {
			LoadingHelper.showLoading(this, true);
		}
		refreshing = false;
		currentHandler = httpUtils.send(HttpMethod.POST,
				"http://api.example/mobile.htm?method=axis", params,
				new EstimateRequestCallback(this, requestType));
		httpHandlers.add(currentHandler);
	}

	/**
	 * 点评列表加载
	 * 
	 * @param mPageIndex
	 *            页码索引
	 */
	private void loadPage(int mPageIndex) {
		// With no known merchant id no request is sent and the list stays as it is.
		if (MerchantUtils.getMerchantId() != null) {
			// The page size of 10 must match the threshold in parseEstimateList, which treats a
			// shorter page as the last one.
			RequestParams params = dataHelper.queryMerchantList(mPageIndex + 1, 10,
					MerchantUtils.getMerchantId());
			sendRequest(params, estimateRequestCode);
		}
	}

	/**
	 * 解析点评列表
	 * 
	 * @param result
	 *            响应结果
	 */
	void parseEstimateList(String result) {
		String message = "";
		try {
			JSONObject resData = new JSONObject(result);// 解析json对象
			String json = MerchantUtils.getJsonString(resData,
					"returnMsg");
			// An expired session is reported through returnMsg. The user is sent to log in again,
			// and message stays empty, so no placeholder is shown.
			if ("permission denied".equals(json)) {
				// 重新登录
				PermissionHelper.reLogin(this);
			} else {
				if (json != null) {
					Type type = new EstimateListTypeToken(this).getType();
					Gson gson = new Gson();
					List<MerchantEstimateInfo> list = gson.fromJson(json, type);
					// An empty page shows the empty-list text if nothing is loaded yet, otherwise
					// the no-more text; for example, page 2 returning [] after 10 rows gives
					// title_no_more_estimate.
					if (list == null || list.isEmpty()) {
						message = estimateList != null
								&& estimateList.isEmpty() ? getString(R.string.title_empty_estimate)
								: getString(R.string.title_no_more_estimate);
					} else {
						// A short page means there is no more data: 7 items turn load-more off,
						// while exactly 10 keep it on.
						if (list.size() < 10) {
							listView.setPullLoadEnable(false);// 不足一页时禁用加载更多
						} else {
							listView.setPullLoadEnable(true);// 满一页时允许加载更多
						}
						if (estimateList != null) {
							// Page 0 comes from first load, refresh or a reload after a reply, so
							// old rows are replaced; later pages are appended.
							if (pageIndex == 0) {
								estimateList.clear();// 清空原来的数据
							}
							estimateList.addAll(list);
						} else {
							estimateList = new ArrayList<MerchantEstimateInfo>();
							estimateList.addAll(list);
						}
					}
				} else {// 服务器响应为空
					message = estimateList != null && estimateList.isEmpty() ? getString(R.string.title_empty_estimate)
							: getString(R.string.title_no_more_estimate);
				}
			} // end of else
		} catch (JSONException e) {
			message = getString(R.string.json_data_error);
			e.printStackTrace();
		}
		// Only the empty, missing and bad-JSON cases set message, so a normal page skips the
		// placeholder.
		if (!"".equals(message)) {
			MerchantUtils.showLoadingList(this, estimateList, message,
					R.drawable.commonicon, listView, this);
		}
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 处理商家回复的结果
	 * 
	 * @param result
	 *            响应结果
	 */
	final void handleReplyResult(String result) {
		try {
			JSONObject resData = new JSONObject(result);// 解析json对象
			String json = MerchantUtils.getJsonString(resData,
					"returnMsg");
			// returnMsg is "true" on success and "false" on rejection; any other text is appended
			// to the error message.
			if ("true".equals(json)) {
				// When the replied row is known, the reply is written into it locally instead of
				// reloading; for example, selectedIndex 3 gets replyContent set on item 3.
				if (estimateList != null && selectedIndex != -1) {
					estimateList.get(selectedIndex).setMerchantReply(
							replyContent);
					adapter.notifyDataSetChanged();
				} else {
					// 因为点评对象位置为空，所以刷新列表
					this.pageIndex = 0;
					loadPage(this.pageIndex);
				}
				// The dialog's edit box is shared by all rows, so it is cleared to start the next
				// reply empty.
				this.replyEdit.setText("");
				MerchantUtils.showToast(this, R.string.reply_success);
			} else if ("false".equals(json)) {
				MerchantUtils.showToast(this, R.string.reply_failed);
			} else {
				MerchantUtils.showToastText(this,
						getString(R.string.reply_error) + json);
			}
		} catch (JSONException e) {
			MerchantUtils.showToast(this, R.string.json_data_error);
			e.printStackTrace();
		}
	}

	@Override
	public void onReplyClick(int position) {
		this.selectedIndex = position;
		showReplyDialog();
	}

	public void initViews() {
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
		contentLayout.setVisibility(View.VISIBLE);
		listView = (XListView) findViewById(R.id.lv_merchant_estimate);
		titleView = (TextView) findViewById(R.id.title_text);
		// Load-more stays off until parseEstimateList receives a full page of 10.
		listView.setPullLoadEnable(false);// 禁用滚动加载数据功能
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		adapter = new MerchantEstimateAdapter(this, estimateList, this);
		listView.setAdapter(adapter);
		titleView.setText(R.string.title_merchant_estimate);
	}

	/**
	 * 显示回复对话框
	 */
	public void showReplyDialog() {
		// The dialog and its EditText are built on first use and then reused for every row;
		// replyEdit is null until then, which ReplyClickListener checks.
		if (replyDialog == null) {
			replyEdit = (EditText) LayoutInflater.from(this).inflate(
					R.layout.one_line_edit, null);
			replyEdit.setHint(R.string.dlg_edit_hint);
			replyDialog = MerchantUtils
					.createThreeButtonDialog(this, R.string.reply,
							0, R.string.save,
							replyClickListener, 0, null, R.string.cancel, null)
					.setView(replyEdit).create();
		}
		replyDialog.show();
	}

	@Override
	public void onRefresh() {
		this.refreshing = true;
		// Resetting to page 0 makes parseEstimateList replace the existing rows.
		this.pageIndex = 0;
		loadPage(this.pageIndex);
	}

	@Override
	public void onLoadMore() {
		this.refreshing = true;
		// A nonzero pageIndex makes parseEstimateList append the new page.
		this.pageIndex++;
		loadPage(this.pageIndex);
	}

	@Override
	public void onReload() {
		// Retries the current page without changing pageIndex; refreshing is not set, so the
		// loading dialog is shown.
		loadPage(this.pageIndex);
	}

}
