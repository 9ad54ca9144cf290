/*
 * Lists a merchant's seats, filters them by type tab, and lets the user add, edit, delete or
 * toggle a seat's state, sending each change to the server. allSeats holds the full downloaded
 * list and visibleSeats the filtered subset the adapter shows. Every filter rebuilds visibleSeats
 * from allSeats by reference, so both lists share SeatInfo objects. Loading takes two requests:
 * loadSeats sends action 1, and handleListResponse turns a reply into a querySeat request sent as
 * action 2; parseSeatList then reads the seat list. Row actions store selectedIndex into
 * visibleSeats, and the delete and state handlers read it when their replies arrive.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.adapter.SeatAdapter2;
import com.gartania.merchant.android.managesys.adapter.SeatActionListener;
import com.gartania.merchant.android.managesys.bean.SeatInfo;
import com.gartania.merchant.android.managesys.custview.XListView;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.util.RefreshListener;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * @Description 座位管理类
 */
public class SeatManageActivity extends BaseActivity implements View.OnClickListener,
RadioGroup.OnCheckedChangeListener, SeatActionListener, RefreshListener {

    /**
     * Tab codes for currentFilter: TYPE_HALL keeps "ST" seats and TYPE_ROOM keeps "BX" seats.
     */
    private final int TYPE_HALL = 1;
    private final int TYPE_ROOM = 2;
    private final int TYPE_ALL  = 3;
    /**
     * Request codes for startActivityForResult. onActivityResult does not check them, so both
     * reload on RESULT_OK.
     */
    private final int REQUEST_ADD    = 4;
    private final int REQUEST_MODIFY = 5;

    private int currentFilter = TYPE_ALL;

    private RadioGroup tabGroup;
    private RadioButton hallTab;
    private RadioButton roomTab;
    private RadioButton allTab;

    private TextView titleView;
    private LinearLayout addButtonLayout;
    private ImageView addIcon;

    private ListView seatListView;                      // 座位列表
    private SeatAdapter2 seatAdapter;                    // 座位适配器

    /**
     * Full list from the last non-empty seat response. visibleSeats is derived from it and must be
     * rebuilt whenever it changes.
     */
    private List<SeatInfo> allSeats = new ArrayList<SeatInfo>();

    List<SeatInfo> visibleSeats = new ArrayList<SeatInfo>();

    private Dialog deleteDialog;

    /**
     * Index into visibleSeats of the row last acted on; -1 before any row action.
     */
    int selectedIndex = -1;

    /**
     * During a state toggle, the state the seat will get if the server accepts; stateIcon is the
     * row icon already showing it.
     */
    String selectedState = null;
    boolean stateChanging = false;
    ImageView stateIcon;

    /**
     * Stops a second edit screen from opening until onActivityResult clears it.
     */
    private boolean modifying = false;                      // 是否正在修改操作中

    private DialogInterface.OnClickListener deleteListener = new SeatDeleteListener(this);

// ====================================================================
// 构造方法
// ====================================================================

    /** 创建 SeatManageActivity 存储实例 */
    public SeatManageActivity() {
    }

// ====================================================================
// 私有方法
// ====================================================================

    private void sendRequest(RequestParams params, final int action) {
        // Each request shows the loading indicator and is tracked in BaseActivity's httpHandlers;
        // the action number is handed to SeatManageCallBack.
        LoadingHelper.show(this, true);
        MerchantUtils.finishRefresh((XListView)null);
        SeatManageCallBack callBack = new SeatManageCallBack(this, action);
        currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params, callBack);
        httpHandlers.add(currentHandler);
    }

    /**
     * Second step of loading: the first reply is fed to dataHelper.querySeat and sent as action 2.
     * A null reply stops with a failure toast.
     */
    void handleListResponse(String resultMsg) {
        if(resultMsg == null) {
            MerchantUtils.showToast(this, R.string.prompt_loading_seat_list_failure);
            return;
        }
        sendRequest(dataHelper.querySeat(resultMsg), 2);
    }

    /**
     * returnMsg is "permission denied", a JSON array of seats, or empty. Only a non-empty array
     * replaces allSeats and reapplies the current tab filter.
     */
    void parseSeatList(String orderList) {
        String message = "";
        try {
            JSONObject obj = new JSONObject(orderList);
            String retReOrder = MerchantUtils.getJsonString(obj, "returnMsg");
            if("permission denied".equals(retReOrder)) {
                PermissionHelper.onPermissionDenied(this);
            } else if (retReOrder != null && !"".equals(retReOrder)){
                // SeatInfoListToken supplies the List<SeatInfo> type that Gson needs to read the
                // generic array.
                Type token = new SeatInfoListToken(this).getType();
                List<SeatInfo> group = new Gson().fromJson(retReOrder, token);
                if(group != null && !group.isEmpty()) {
                    if(allSeats != null) {
                        allSeats.clear();
                        allSeats.addAll(group);
                    } else {
                        allSeats = new ArrayList<SeatInfo>();
                        allSeats.addAll(group);
                    }
                    // 根据标签的选择状态处理列表数据
                    applyFilter(currentFilter);
                } else {
                    message = getString(R.string.prompt_no_seat_exist);
                }
            } else {
               message = getString(R.string.prompt_no_seat_exist);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            message = getString(R.string.json_analyse_failure) + "：" + orderList;
        }
        // Any non-empty message shows the empty-list view over visibleSeats and passes this
        // activity along, whose onReload reloads the seats.
        if(!"".equals(message)) {
            MerchantUtils.showLoadingList(this, visibleSeats, message, R.drawable.empty_list_icon, null, this);
        }
    }


    /**
     * Marks the chosen tab with white text and the others with black by setting each label again
     * as HTML.
     */
    private void updateTabs(final int tabType) {
        switch (tabType) {
        case TYPE_HALL:
            hallTab.setText(Html.fromHtml("<font color=#ffffff>散台</font>"));
            roomTab.setText(Html.fromHtml("<font color=#000000>包厢</font>"));
            allTab.setText(Html.fromHtml("<font color=#000000>全部</font>"));
            break;
        case TYPE_ROOM:
            hallTab.setText(Html.fromHtml("<font color=#000000>散台</font>"));
            roomTab.setText(Html.fromHtml("<font color=#ffffff>包厢</font>"));
            allTab.setText(Html.fromHtml("<font color=#000000>全部</font>"));
            break;
        case TYPE_ALL:
            hallTab.setText(Html.fromHtml("<font color=#000000>散台</font>"));
            roomTab.setText(Html.fromHtml("<font color=#000000>包厢</font>"));
            allTab.setText(Html.fromHtml("<font color=#ffffff>全部</font>"));
            break;
        default:
            break;
        }
    }

    /**
     * On "true", removes the deleted seat from both lists. It first removes the allSeats entry
     * whose seatId equals that of visibleSeats[selectedIndex], then that visible row itself.
     */
    void handleDeleteResponse(String resultMsg) {
        try {
            JSONObject obj = new JSONObject(resultMsg);
            String status = MerchantUtils.getJsonString(obj, "returnMsg");
            if("true".equals(status)) {
                // Without a selected row or without the lists, the local state cannot be trimmed,
                // so the whole list is fetched again.
                if(allSeats != null && visibleSeats != null && selectedIndex != -1) {
                    for(int i = 0; i < allSeats.size(); i++) {
                        if(allSeats.get(i) != null && visibleSeats.get(selectedIndex) != null) {
                            if(visibleSeats.get(selectedIndex).getSeatId() != null
                               && visibleSeats.get(selectedIndex).getSeatId().equals(allSeats.get(i).getSeatId())) {
                                allSeats.remove(i);
                                break;
                            }
                        }
                    }
                    // Removed after the allSeats scan because the scan reads this entry's seatId.
                    visibleSeats.remove(selectedIndex);
                    seatAdapter.notifyDataSetChanged();
                    // Deleting the last visible row switches to the empty-list view.
                    if(visibleSeats.isEmpty()) {
                        // 列表无记录
                        MerchantUtils.showLoadingList(this, visibleSeats, getString(R.string.prompt_no_seat_exist), R.drawable.empty_list_icon, null, this);
                    }
                } else {
                    loadSeats();
                }
                MerchantUtils.showToast(this, R.string.prompt_success_del);
            } else if("false".equals(status)){
                MerchantUtils.showToast(this, R.string.prompt_failure_del);
            } else {
                // Any other returnMsg is appended to the detailed failure text.
                MerchantUtils.showToastText(this, getString(R.string.prompt_failure_del_detail) + status);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            MerchantUtils.showToastText(this, getString(R.string.json_analyse_failure) + "：" + resultMsg);
        }
    }

    /**
     * Rebuilds visibleSeats for the tab and redraws. An unknown tab code leaves the list
     * unchanged.
     */
    private void applyFilter(final int tabType) {
        switch (tabType) {
        case TYPE_HALL:
            filterSeats();
            break;
        case TYPE_ROOM:
            filterRoomSeats();
            break;
        case TYPE_ALL:
            showAllSeats();
            break;
        default:
            break;
        }
        // bindData checks the "all" tab before creating the adapter, so this can run while
        // seatAdapter is still null.
        if(seatAdapter != null) {
            seatAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Handles the reply to a state toggle. The toggle was shown before sending, so success only
     * writes selectedState into the seat object, which allSeats shares. A refusal or an unparsable
     * body flips selectedState and the icon back. Example: a seat in "N" shows icon_p at the
     * click; if the server refuses, selectedState returns to "N" and icon_n is restored.
     */
    void handleStateResponse(String resultMsg) {
        stateChanging = false;
        try {
            JSONObject obj = new JSONObject(resultMsg);
            String status = MerchantUtils.getJsonString(obj, "returnMsg");
            if("true".equals(status)) {
                // selectedIndex must still point at the toggled row when the reply arrives.
                visibleSeats.get(selectedIndex).setState(selectedState);
            } else {
                // 恢复上一次的状态
                if(selectedState != null) {
                    if("N".equals(selectedState)) {
                        selectedState = "P";
                        stateIcon.setBackgroundResource(R.drawable.icon_p);
                    } else if("P".equals(selectedState)) {
                        selectedState = "N";
                        stateIcon.setBackgroundResource(R.drawable.icon_n);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            if(selectedState != null) {
                if("N".equals(selectedState)) {
                    selectedState = "P";
                    stateIcon.setBackgroundResource(R.drawable.icon_p);
                } else if("P".equals(selectedState)) {
                    selectedState = "N";
                    stateIcon.setBackgroundResource(R.drawable.icon_n);
                }
            }
        }
    }

    /**
     * First step of loading. It needs a merchant id; without one it shows a failure toast and
     * sends no request.
     */
    private void loadSeats() {
        if(MerchantUtils.getMerchantId() == null) {
            MerchantUtils.showToast(this, R.string.prompt_loading_seat_list_failure);
            return;
        }
        sendRequest(dataHelper.queryDishesByDate(MerchantUtils.getMerchantId(), "M"), 1);
    }

    @SuppressWarnings("deprecation")
    private void showDeleteDialog() {
        // Built once on first use and reused until onDestroy dismisses it.
        if(deleteDialog == null) {
            deleteDialog = MerchantUtils.createThreeButtonDialog(this, R.string.prompt_confirm_delete, 0, R.string.text_cancel,
                    deleteListener, 0, null, R.string.text_confirm, null).create();
        }
        deleteDialog.show();
    }

    /**
     * Keeps only seats whose type is "ST".
     */
    private void filterSeats() {
        if(allSeats != null && visibleSeats != null) {
            visibleSeats.clear();
            int total = allSeats.size();
            for(int i = 0; i < total; i++) {
                SeatInfo seatInfo = allSeats.get(i);
                if(seatInfo.getSeatType() != null && !"".equals(seatInfo.getSeatType())
                        && "ST".equals(seatInfo.getSeatType())) {
                    visibleSeats.add(seatInfo);
                }
            }
        }
    }

    /**
     * Same as filterSeats, but keeps "BX" seats.
     */
    private void filterRoomSeats() {
        if(allSeats != null && visibleSeats != null) {
            visibleSeats.clear();
            int total = allSeats.size();
            for(int i = 0; i < total; i++) {
                SeatInfo seatInfo = allSeats.get(i);
                if(seatInfo.getSeatType() != null && !"".equals(seatInfo.getSeatType())
                        && "BX".equals(seatInfo.getSeatType())) {
                    visibleSeats.add(seatInfo);
                }
            }
        }
    }

    private void showAllSeats() {
        if(allSeats != null && visibleSeats != null) {
            visibleSeats.clear();
            // Copies references, so edits to a visible seat also change the matching allSeats
            // entry.
            visibleSeats.addAll(allSeats);
        }
    }

// ====================================================================
// 抽象/接口方法
// ====================================================================

    @Override
    public void onSeatPrimaryClick(final int position) {
        // Sends the chosen seat and the visible list as extras. The list cast relies on
        // visibleSeats being an ArrayList, which is Serializable.
        if(!modifying) {
            Intent intent = new Intent(this, SeatModifyActivity.class);
            intent.putExtra("seatInfo", visibleSeats.get(position));
            intent.putExtra("totalSeatList", (Serializable)visibleSeats);
            startActivityForResult(intent, REQUEST_MODIFY);
            modifying = true;
        }
    }

    @Override
    public void onSeatSecondaryClick(final int position) {
        // Stores the row so handleDeleteResponse can find it after the dialog.
        selectedIndex = position;
        showDeleteDialog();
    }

    @Override
    public void onSeatTertiaryClick(final int position) {
        selectedIndex = position;
        // Skips rows with no seat or no seatId.
        if(visibleSeats == null || selectedIndex == -1 || visibleSeats.get(selectedIndex) == null || visibleSeats.get(selectedIndex).getSeatId() == null) return;
        // List children are only the rows on screen, so the adapter position is offset by the
        // first visible one. For example, position 7 with row 5 at the top is child 2.
        stateIcon = (ImageView)seatListView.getChildAt(selectedIndex - seatListView.getFirstVisiblePosition()).findViewById(R.id.seat_left_icon);
        Long seatId = visibleSeats.get(selectedIndex).getSeatId();
        selectedState = visibleSeats.get(selectedIndex).getState();
        // Built from the current state before the flip below, so the request carries the state the
        // seat had when clicked.
        RequestParams params = dataHelper.updateSeatState(String.valueOf(seatId), selectedState);
        // Toggles optimistically between "N" and "P" on the icon; other states keep their value
        // and icon.
        if("N".equals(selectedState)) {
            selectedState = "P";
            stateIcon.setBackgroundResource(R.drawable.icon_p);
        } else if("P".equals(selectedState)) {
            selectedState = "N";
            stateIcon.setBackgroundResource(R.drawable.icon_n);
        }
        // Cleared again by handleStateResponse.
        stateChanging = true;
        sendRequest(params, 3);
    }

    protected void initViews() {
        seatListView = (ListView) findViewById(R.id.seat_manage_list);
        tabGroup   = (RadioGroup)  findViewById(R.id.seat_manage_radio_group);
        hallTab    = (RadioButton) findViewById(R.id.seat_manage_radio_hall);
        roomTab    = (RadioButton) findViewById(R.id.seat_manage_radio_room);
        allTab     = (RadioButton) findViewById(R.id.seat_manage_radio_all);
        titleView  = (TextView)    findViewById(R.id.titleTextView);
        addButtonLayout = (LinearLayout) findViewById(R.id.title_right_view);
        addIcon    = (ImageView)  findViewById(R.id.image_right);
    }

    @Override
    protected void bindData() {
        titleView.setText(R.string.title_seat_manage);
        tabGroup.setOnCheckedChangeListener(this);
        // Selecting "all" here sets currentFilter and the tab colours through onCheckedChanged.
        tabGroup.check(R.id.seat_manage_radio_all);
        seatAdapter = new SeatAdapter2(this, visibleSeats, this);
        seatListView.setAdapter(seatAdapter);
        addIcon.setImageResource(R.drawable.ic_exchangetable);
        addButtonLayout.setVisibility(View.VISIBLE);
        addButtonLayout.setOnClickListener(this);
        // Static value on MerchantUtils, set before the first load.
        MerchantUtils.sourceType = "11";
        loadSeats();
    }

    @Override
    public void onReload() {
        loadSeats();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for any result, so cancelling an edit re-enables row clicks; only RESULT_OK
        // reloads.
        modifying = false;
        if(resultCode == Activity.RESULT_OK) {
            loadSeats();
        }
    }

    /* (non-Javadoc)
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.seat_manage_radio_hall:
            currentFilter = TYPE_HALL;
            break;
        case R.id.seat_manage_radio_room:
            currentFilter = TYPE_ROOM;
            break;
        case R.id.seat_manage_radio_all:
            currentFilter = TYPE_ALL;
            break;
        default:
            break;
        }
        // Recolours the tabs and refilters the existing allSeats without a new request.
        updateTabs(currentFilter);
        applyFilter(currentFilter);
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_right_view:
                Intent intent = new Intent();
                intent.setClass(this, SeatAddActivity.class);
                // The add screen returns RESULT_OK after a successful save, which triggers a
                // reload in onActivityResult.
                startActivityForResult(intent, REQUEST_ADD);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_manage);
        initViews();
        bindData();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Dismisses the delete dialog so it is not left attached to a destroyed activity.
        if(deleteDialog != null) {
            deleteDialog.dismiss();
            deleteDialog = null;
        }
        if(seatAdapter != null) {
            seatAdapter = null;
        }
        if(visibleSeats != null) {
            visibleSeats.clear();
            visibleSeats = null;
        }
        super.onDestroy();
    }

}
