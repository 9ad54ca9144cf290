/*
 * Shows the entries of one queue, loaded page by page from the server, and lets the user clear the
 * queue or switch it between running and paused. Each user action builds its parameters through
 * dataHelper and goes through sendRequest, whose callback object hands the reply back to
 * handleQueueData, handleClearResult or handleToggleResult. queueItems is the single list shared
 * with the adapter, so every handler changes it in place and then calls notifyDataSetChanged. The
 * queue status and the count of uncalled entries are kept in fields and returned to the launching
 * screen through saveResult on exit.
 */
package com.gartania.merchant.android.managesys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.adapter.QueueAdapter;
import com.gartania.merchant.android.managesys.bean.QueueDetailInfo;
import com.gartania.merchant.android.managesys.bean.UserInfoReturnMsg;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.custview.XListViewListener;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 队列单次查看
 */
public class QueueDetailInfoActivity extends BaseActivity implements View.OnClickListener, XListViewListener, RefreshListener {

    /**
     * Request codes passed with each send to QueueDetailRequestCallback together with this
     * activity; they only need to differ from one another.
     */
    private final int loadRequest = 1;
    private final int clearRequest = 3;
    private final int toggleRequest = 4;
    private TextView titleView, statusButton, filterButton;
    private ImageView moreButton;
    private LinearLayout actionButton;
    XListView queueList;
    PopupWindow filterPopup;
    private View popupView;
    private ListView popupList;
    /**
     * Entries of the filter popup; statusFilter starts as the second label and is inserted into
     * the empty-list messages.
     */
    String[] statusLabels = {"已叫", "未叫"};
    ArrayList<QueueDetailInfo> queueItems = new ArrayList<QueueDetailInfo>();
    /**
     * requestStatus is sent with each page query; lastStatus holds the last status that returned a
     * list, so a failed query can fall back to it.
     */
    String requestStatus, lastStatus;
    String statusFilter;
    private Intent intent;
    private String queueId;
    /**
     * 'N' running, 'P' paused; 'E' is the default when the launching intent carries no status.
     */
    private char queueStatus;
    /**
     * Stays -1 until a page for status "N" loads; the list screen treats -1 as "count unknown".
     */
    private int queueNum;
    int pageIndex;
    /**
     * True when a pull gesture started the request, so sendRequest skips the blocking overlay
     * while the list shows its own indicator.
     */
    private boolean loading;
    private Dialog clearDialog, pauseDialog;
    private QueueAdapter queueAdapter;

    {
        // Starts on the uncalled status "N" and the first page.
        requestStatus = "N";
        lastStatus = "N";
        statusFilter = this.statusLabels[1];
        pageIndex = 0;
        queueNum = -1;
        loading = false;
    }

    /**
     * The server numbers pages from 1 with 10 rows each, so pageIndex 0 asks for page 1 and
     * pageIndex 2 for page 3.
     */
    void loadPage(int pageId) {
        RequestParams params = dataHelper.queryQueueStatusPage(queueId, requestStatus, pageId + 1, 10);
        sendRequest(params, loadRequest);
    }

    private void sendRequest(RequestParams params, int request) {
        MerchantUtils.logDebug(getClass(), "connect to web server");

        // Stops any running pull header before the new request starts.
        MerchantUtils.finishRefresh(queueList);
        // The overlay is shown only for requests not started by a gesture; loading is reset at
        // once so the next button-driven request shows it again.
        if (!loading) {
            LoadingHelper.showLoading(this, true);
        }
        loading = false;
        QueueDetailRequestCallback requestCallback = new QueueDetailRequestCallback(this, request);

        currentHandler = httpUtils.send(HttpMethod.POST, "https://merchant.example/mobile.htm?method=axis", params, requestCallback);
        httpHandlers.add(currentHandler);
    }

    final void handleQueueData(String result) {
        MerchantUtils.logDebug(getClass(), "getReturnMsg" + result);

        String errMsg = "";
        try {
            JSONObject jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            // Load-more is turned off first and turned back on only when a full page arrives.
            queueList.setPullLoadEnable(false);
            // An empty or "{}" payload means the queue has no rows with the current status.
            if (jsonString == null || jsonString.equals("") || jsonString.equals("{}")) {
                errMsg = "该队列中暂无状态为 " + statusFilter + "的数据";
            } else {
                UserInfoReturnMsg returnMsg = MerchantUtils.parseJson(jsonString, UserInfoReturnMsg.class);
                if (returnMsg.getQueueInfoList() != null) {
                    // Only a reply carrying a list counts as success and becomes the status to
                    // fall back to.
                    lastStatus = requestStatus;
                    // A full page of 10 rows suggests more may follow; a page of 7 leaves
                    // load-more off.
                    if (returnMsg.getQueueInfoList().size() >= 10) {
                        queueList.setPullLoadEnable(true);
                    }

                    if (queueItems != null) {
                        // Page 0 replaces the list, as on first load or pull-to-refresh; later
                        // pages are appended to it.
                        if (pageIndex == 0) {
                            queueItems.clear();
                        }
                        queueItems.addAll(returnMsg.getQueueInfoList());
                    } else {
                        queueItems = new ArrayList<QueueDetailInfo>();
                        queueItems.addAll(returnMsg.getQueueInfoList());
                    }

                    // queueNum tracks only the uncalled count, so loads for other statuses leave
                    // it unchanged.
                    if ("N".equals(requestStatus)) {
                        queueNum = queueItems.size();
                    }
                } else {
                    errMsg = "该队列中暂无状态为 " + statusFilter + "的数据";
                }
            }
        } catch (JSONException e) {
            errMsg = getString(R.string.json_error);
            e.printStackTrace();
        }

        // On any error, requestStatus reverts and the list shows the message with a reload hook
        // that calls onReload.
        if (!errMsg.equals("")) {
            requestStatus = lastStatus;
            MerchantUtils.showLoadingList(this, queueItems, errMsg, R.drawable.list_empty_loading_icon, queueList, this);
        }
        if (queueAdapter != null) {
            queueAdapter.notifyDataSetChanged();
        }

        // The clear button depends on the status and on whether rows remain, so it is updated
        // after every load.
        updateHintVisibility();
    }

    final void handleClearResult(String result) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            // On "true" the local list is emptied without a reload; any text other than "true" or
            // "false" is appended to the failure toast.
            if ("true".equals(jsonString)) {
                if (queueItems != null) {
                    queueItems.clear();
                    MerchantUtils.showLoadingList(this, queueItems, "该队列中暂无状态为 " + statusFilter + "的数据",
                            R.drawable.list_empty_loading_icon, queueList, this);
                    // Clearing sets the uncalled count to 0 only while viewing status "N".
                    if ("N".equals(requestStatus)) {
                        queueNum = queueItems.size();
                    }
                }
                queueAdapter.notifyDataSetChanged();
                MerchantUtils.showToast(this, R.string.queue_clear_success_toast);
            } else if ("false".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_clear_failed_toast);
            } else {
                MerchantUtils.showToastText(this, getString(R.string.queue_clear_failed_toast) + jsonString);
            }
        } catch (JSONException e) {
            MerchantUtils.showToast(this, R.string.json_error);
            e.printStackTrace();
        }

        updateHintVisibility();
    }

    final void handleToggleResult(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            if ("true".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_status_change_success_toast);
                // The local status flips only after the server confirms; any value other than 'P',
                // including 'E', becomes 'P'.
                queueStatus = ((queueStatus == 'P') ? 'N' : 'P');
                updateStatusText();
            } else if ("false".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_status_change_failed_toast);
            } else {
                MerchantUtils.showToastText(this, getString(R.string.queue_status_change_failed_toast) + jsonString);
            }
        } catch (JSONException e) {
            MerchantUtils.showToast(this, R.string.json_error);
            e.printStackTrace();
        }
    }

    final void toggleQueueStatus() {
        // The current status is sent, not the target one; the local value flips in
        // handleToggleResult.
        RequestParams params = dataHelper.updateQueueStatus(queueId, String.valueOf(queueStatus));
        sendRequest(params, toggleRequest);
    }

    final void requestClearQueue() {
        // Clear request for this queue; the reply is handled by handleClearResult.
        RequestParams params = dataHelper.queryQueueMobile(queueId, "");
        sendRequest(params, clearRequest);
    }

    private void readIntent() {
        intent = getIntent();
        queueId = intent.getStringExtra("queueId");
        // The status arrives as a char extra; without it the screen shows "Error" and the top
        // button only toasts.
        queueStatus = intent.getCharExtra("queueStatus", 'E');
    }

    private void updateStatusText() {
        if (queueStatus == 'P') {
            statusButton.setText("开始");
        } else if (queueStatus == 'N') {
            statusButton.setText("暂停");
        } else {
            statusButton.setText("Error");
        }
    }

    private DialogInterface.OnClickListener clearListener = new QueueDetailFirstDialogListener(this);
    private DialogInterface.OnClickListener toggleListener = new QueueDetailSecondDialogListener(this);

    /**
     * The dialog is built once on first use and reused; the isShowing check keeps it from being
     * shown twice.
     */
    private void showClearDialog() {
        if (clearDialog == null) {
            clearDialog = MerchantUtils.createThreeButtonDialog(this, R.string.queue_clear_dialog_msg,
                    0, R.string.delete_confirm, clearListener, 0, null, R.string.delete_cancel, null).create();
        }
        if (!clearDialog.isShowing()) {
            clearDialog.show();
        }
    }

    /**
     * Confirmation before pausing a running queue; its confirm button goes to toggleListener.
     */
    private void showPauseDialog() {
        if (pauseDialog == null) {
            pauseDialog = MerchantUtils.createThreeButtonDialog(this, R.string.queue_stop_dialog_msg,
                    R.string.queue_stop_dialog_title, R.string.delete_confirm, toggleListener, 0, null,
                    R.string.delete_cancel, null).create();
        }
        if (!pauseDialog.isShowing()) {
            pauseDialog.show();
        }
    }

    private void initFilterPopup() {
        popupView = LayoutInflater.from(this).inflate(R.layout.popup_list, null);
        popupList = (ListView) popupView.findViewById(R.id.list_popup);
        ArrayAdapter<String> popupAdapter = new ArrayAdapter<String>(this, R.layout.list_popup_item, statusLabels);
        popupList.setAdapter(popupAdapter);
        // Popup height is 15 plus the measured height of each label row, so it fits both entries
        // without scrolling; the width is fixed at 200.
        int height = 15;
        for (int i = 0; i < popupAdapter.getCount(); i++) {
            View listItem = popupAdapter.getView(i, null, popupList);
            listItem.measure(0, 0);
            height += listItem.getMeasuredHeight();
        }
        filterPopup = new PopupWindow(popupView, 200, height);
        filterPopup.setFocusable(true);
        // A background drawable together with focusable and outside-touchable lets a tap outside
        // the popup or the back key close it.
        filterPopup.setBackgroundDrawable(new BitmapDrawable());
        filterPopup.setOutsideTouchable(true);
        popupList.setOnItemClickListener(itemClickListener);
    }

    private AdapterView.OnItemClickListener itemClickListener = new QueueDetailTypeItemClickListener(this);

    final void updateHintVisibility() {
        // Clearing is offered only for a non-empty list of status "N"; for other statuses the
        // visibility is left as it was.
        if ("S".equals(requestStatus) || queueItems.isEmpty()) {
            moreButton.setVisibility(View.GONE);
        } else if ("N".equals(requestStatus)) {
            moreButton.setVisibility(View.VISIBLE);
        }
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.top_title);
        filterButton = (TextView) findViewById(R.id.txt_queue_type);
        moreButton = (ImageView) findViewById(R.id.queue_more);
        queueList = (XListView) findViewById(R.id.queue_list);
        statusButton = (TextView) findViewById(R.id.top_right_txt);
        actionButton = (LinearLayout) findViewById(R.id.top_right_btn_bar);
    }

    @Override
    protected void bindData() {
        titleView.setText(getString(R.string.password_text));
        filterButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        queueList.setPullLoadEnable(false);
        queueList.setPullRefreshEnable(true);
        queueList.setXListViewListener(this);
        // The adapter holds the queueItems list itself, which is why the handlers change it in
        // place rather than replace it.
        queueAdapter = new QueueAdapter(this, queueItems);
        queueList.setAdapter(queueAdapter);
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setOnClickListener(this);
        // Needs queueStatus, so readIntent must run before bindData.
        updateStatusText();
    }

    /**
     * Writes the status and uncalled count into the launching intent and sets RESULT_OK, so
     * QueueListActivity can update the row it opened.
     */
    private void saveResult() {
        if (intent == null) {
            intent = getIntent();
        }
        intent.putExtra("queueStatus", queueStatus);
        intent.putExtra("queueNum", queueNum);
        this.setResult(RESULT_OK, intent);
    }

    @Override
    public void finish(View view) {
        saveResult();
        super.finish(view);
    }

    @Override
    public void onRefresh() {
        // A pull refresh restarts from the first page and skips the overlay.
        loading = true;
        pageIndex = 0;
        loadPage(pageIndex);
    }

    @Override
    public void onLoadMore() {
        // pageIndex is advanced before the request, so the reply is appended instead of replacing
        // the list.
        loading = true;
        loadPage(++pageIndex);
    }

    @Override
    public void onReload() {
        // Retries the same page from the empty-state view; loading stays false, so the overlay is
        // shown.
        loadPage(pageIndex);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.queue_more:
                showClearDialog();
                break;
            case R.id.txt_queue_type:
                if (filterPopup.isShowing()) {
                    filterPopup.dismiss();
                } else {
                    filterPopup.showAsDropDown(filterButton, 140, 0);
                }
                break;
            case R.id.top_right_btn_bar:
                // Pausing a running queue asks for confirmation first; resuming a paused one is
                // sent right away.
                if (queueStatus == 'N') {
                    showPauseDialog();
                } else if (queueStatus == 'P') {
                    toggleQueueStatus();
                } else {
                    MerchantUtils.showToast(this, R.string.queue_status_unknown);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_detail);
        // readIntent supplies queueId and status for bindData, and initFilterPopup must run before
        // the first tap on the filter button, which opens filterPopup.
        readIntent();
        initViews();
        bindData();
        initFilterPopup();
        loadPage(pageIndex);
    }

    @Override
    protected void onDestroy() {
        // Drops references to the adapter, list, intent and labels when the screen is destroyed.
        if (queueAdapter != null) {
            queueAdapter = null;
        }
        if (queueItems != null) {
            queueItems.clear();
            queueItems = null;
        }
        if (intent != null) {
            intent = null;
        }
        if (statusLabels != null) {
            statusLabels = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // The back key leaves through here, not through finish(View), so the result is also saved
        // here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            saveResult();
        }
        return super.onKeyUp(keyCode, event);
    }
}
