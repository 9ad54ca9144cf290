/*
 * Lists all queues of the current merchant and lets the user switch a queue's status or open its
 * detail screen. loadQueueList sends one request with the merchant id; QueueListRequestCallback
 * passes the reply to handleQueueList, which refills queueItems, the list shared with
 * QueueAdapter2. A tap on a row records selectedItem and asks for confirmation; the status change
 * is applied to selectedItem only after the server confirms it. When the detail screen returns,
 * onActivityResult copies its status and uncalled count into selectedItem.
 */
package com.gartania.merchant.android.managesys;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.adapter.QueueActionListener;
import com.gartania.merchant.android.managesys.adapter.QueueAdapter2;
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

public class QueueListActivity extends BaseActivity implements QueueActionListener, RefreshListener {

    /**
     * Request codes handed to the callback; detailRequest is instead used with
     * startActivityForResult and checked in onActivityResult.
     */
    private final int loadRequest = 1;
    private final int statusRequest = 2;
    private final int detailRequest = 3;
    private ListView listView;
    private TextView titleView;
    private QueueMapInfoReturnMsg returnMsg;
    /**
     * Row that status changes and detail results apply to; set in onQueueItemClick.
     */
    QueueMapInfo selectedItem = null;
    List<QueueMapInfo> queueItems = new ArrayList<QueueMapInfo>();
    private Dialog confirmDialog;
    private QueueAdapter2 listAdapter;

    /**
     * Sends the queue id and its current status; a row without id or status shows a toast and
     * sends nothing.
     */
    void requestStatusChange(QueueMapInfo info) {
        if (info != null && info.getQueueId() != null && info.getStatus() != null) {
            RequestParams params = dataHelper.updateQueueStatus(String.valueOf(info.getQueueId()), info.getStatus().toString());
            sendRequest(params, statusRequest);
        } else {
            MerchantUtils.showToastText(this, "QueueMapInfo is null");
        }
    }

    private void sendRequest(RequestParams params, int request) {
        MerchantUtils.logDebug(getClass(), "connect to web server");

        // No pull list is used here, so finishRefresh gets null and the overlay is always shown.
        MerchantUtils.finishRefresh((XListView) null);
        LoadingHelper.showLoading(this, true);
        QueueListRequestCallback requestCallback = new QueueListRequestCallback(this, request);
        currentHandler = httpUtils.send(HttpMethod.POST, "https://merchant.example/mobile.htm?method=axis", params, requestCallback);
        httpHandlers.add(currentHandler);
    }

    /**
     * Passes the id as a string and the status as a char, matching what QueueDetailInfoActivity
     * reads in readIntent.
     */
    void openDetail(QueueMapInfo info) {
        if (info != null && info.getQueueId() != null && info.getStatus() != null) {
            Intent intent = new Intent(this, QueueDetailInfoActivity.class);
            intent.putExtra("queueId", String.valueOf(info.getQueueId()));
            intent.putExtra("queueStatus", info.getStatus().charValue());
            startActivityForResult(intent, detailRequest);
        }
    }

    void handleQueueList(String result) {
        String errMsg = "";
        try {
            JSONObject jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            // "permission denied" goes to PermissionHelper, "[]" means no queues, and any other
            // payload is parsed as a list.
            if ("permission denied".equals(jsonString)) {
                PermissionHelper.onPermissionDenied(this);
            } else if (!"[]".equals(jsonString)) {
                // The whole reply, not the returnMsg string, is parsed into QueueMapInfoReturnMsg,
                // whose getReturnMsg gives the rows.
                returnMsg = MerchantUtils.parseJson(result, QueueMapInfoReturnMsg.class);
                if (returnMsg != null && returnMsg.getReturnMsg() != null) {
                    if (queueItems != null) {
                        // The list is refilled in place because the adapter holds this same list
                        // object.
                        queueItems.clear();
                        queueItems.addAll(returnMsg.getReturnMsg());
                    } else {
                        queueItems = new ArrayList<QueueMapInfo>();
                        queueItems.addAll(returnMsg.getReturnMsg());
                    }
                }
            } else {
                errMsg = getString(R.string.queue_empty_hint);
            }
        } catch (JSONException e) {
            errMsg = getString(R.string.json_error);
            e.printStackTrace();
        }

        // Errors show an empty-state view whose reload hook calls onReload, which repeats
        // loadQueueList.
        if (!errMsg.equals("")) {
            MerchantUtils.showLoadingList(this, queueItems, errMsg, R.drawable.list_empty_loading_icon, null, this);
        }
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }
    }

    final void handleStatusChange(String result) {
        try {
            JSONObject jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");
            if ("true".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_list_status_change_success);
                if (selectedItem != null) {
                    // Flips 'P' to 'N' and any other status to 'P', but only after the server
                    // returns "true".
                    selectedItem.setStatus(selectedItem.getStatus().charValue() == 'P' ? 'N' : 'P');
                    listAdapter.notifyDataSetChanged();
                }
            } else if ("false".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_list_status_change_failed);
            } else {
                MerchantUtils.showToastText(this, getString(R.string.queue_list_status_change_failed) + jsonString);
            }
        } catch (JSONException e) {
            MerchantUtils.showToast(this, R.string.json_error);
            e.printStackTrace();
        }
    }

    private void loadQueueList() {
        // Without a merchant id no request is sent and the empty-state message is shown at once.
        if (MerchantUtils.getMerchantId() != null) {
            RequestParams params = dataHelper.queryMerchantStatus(MerchantUtils.getMerchantId());
            sendRequest(params, loadRequest);
        } else {
            MerchantUtils.showLoadingList(this, queueItems, getString(R.string.queue_unavailable),
                    R.drawable.list_empty_loading_icon, null, this);
        }
    }

    private DialogInterface.OnClickListener dialogListener = new QueueListDeleteDialogListener(this);

    /**
     * The dialog is created once and reused; its confirm button goes to dialogListener.
     */
    private void showStatusDialog() {
        if (confirmDialog == null) {
            confirmDialog = MerchantUtils.createThreeButtonDialog(this, R.string.queue_stop_dialog_msg, R.string.queue_stop_dialog_title,
                    R.string.delete_confirm, dialogListener, 0, null, R.string.delete_cancel, null).create();
        }
        if (!confirmDialog.isShowing()) {
            confirmDialog.show();
        }
    }

    @Override
    public void onQueueItemClick(int position) {
        // The row is stored before the dialog opens, so the confirm handler and later results know
        // which queue to change.
        selectedItem = queueItems.get(position);
        showStatusDialog();
    }

    protected void initViews() {
        listView = (ListView) findViewById(R.id.list_queue);
        titleView = (TextView) findViewById(R.id.top_title);
        // The adapter receives this activity twice, once as context and once as the
        // QueueActionListener that gets row clicks.
        listAdapter = new QueueAdapter2(queueItems, this, this);
        listView.setAdapter(listAdapter);
        listView.setOnItemClickListener(new QueueListItemClickListener(this));
    }

    @Override
    protected void bindData() {
        titleView.setText(R.string.queue_setting);
    }

    @Override
    public void onReload() {
        loadQueueList();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a RESULT_OK reply with data from the detail screen is applied.
        if (requestCode == detailRequest && resultCode == RESULT_OK && data != null) {
            char queueStatus = data.getCharExtra("queueStatus", 'E');
            int queueNum = data.getIntExtra("queueNum", -1);
            // -1 means the detail screen never loaded its uncalled rows, so the old count is kept;
            // the status is always copied, 'E' if missing.
            if (queueNum != -1) {
                selectedItem.setCount(queueNum);
            }
            selectedItem.setStatus(queueStatus);
            listAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_list);
        initViews();
        bindData();
        MerchantUtils.sourceType = "3";
        // Runs after initViews so the adapter exists when the first reply arrives.
        loadQueueList();
    }

    @Override
    protected void onDestroy() {
        // Drops the list, parsed reply, selected row and adapter when the screen is destroyed.
        if (queueItems != null) {
            queueItems.clear();
            queueItems = null;
        }
        if (returnMsg != null) {
            returnMsg = null;
        }
        if (selectedItem != null) {
            selectedItem = null;
        }
        if (listAdapter != null) {
            listAdapter = null;
        }
        super.onDestroy();
    }
}
