/*
 * Shows one merchant's profile and lets the user switch the merchant between open and closed.
 * onCreate calls loadMerchantInfo, which posts a query through sendRequest. The callback for that
 * request hands the reply to onInfoResponse, which stores and parses it, fills infoList through
 * buildInfoList and draws the screen in refreshViews. Toggling businessSwitch sets pendingStatus
 * and posts a status update whose reply reaches onStatusResponse; a failure flips the switch back
 * through revertBusinessSwitch. Returning with RESULT_OK from the edit screen started by
 * openEditor triggers a reload.
 */
package com.gartania.merchant.android.managesys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.bean.MerchantInfo;
import com.gartania.merchant.android.managesys.custview.LoadingOverlay;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.gartania.merchant.android.managesys.switchbutton.SwitchButton;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lurencun.android.system.d;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantInfoActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    private Intent intent;
    private LinearLayout infoContainer;
    /**
     * Null until the first successful info reply is parsed, and cleared in onDestroy; while null,
     * errors are shown on the full-screen overlay instead of as toasts.
     */
    private MerchantInfo merchantInfo;
    
    private LoadingOverlay loadingDialog;
    private TextView titleView;
    private TextView statusView;
    private TextView contactNbrView;
    private TextView accountView;
    private TextView mobileView;
    private ImageView headerImage;
    private TextView passwordView;
    
    private SwitchButton businessSwitch;
    
    /**
     * The load and status codes go to MerchantInfoRequestCallback as the flag that picks the reply
     * handler; the edit code is only used with startActivityForResult.
     */
    private final int loadRequestCode = 1;
    private final int editRequestCode = 2;
    private final int statusRequestCode = 3;
    /**
     * "N" or "P", set by onCheckedChanged just before the status request, so onStatusResponse can
     * tell which message to show.
     */
    private String pendingStatus;
    /**
     * Eight label/value rows rebuilt in place on each info reply and read by refreshViews in
     * order.
     */
    private List<Map<String, String>> infoList;
    
    private void sendRequest(RequestParams params, int flag) {
        MerchantUtils.logDebug(getClass(), "connect to web server");
        // Clears any earlier error overlay before each attempt, so a retry starts from a blank
        // screen.
        loadingDialog.hide();
        
        // When d.a(this) returns false, nothing is posted and the network alert is shown instead.
        if (d.a(this)) {
            LoadingHelper.showLoading(this, true);
            // Every request posts to the same endpoint; the flag decides which handler gets the
            // response.
            currentHandler = httpUtils.send(HttpMethod.POST, "http://www.queue-service.example/mobile.htm?method=axis", params, new MerchantInfoRequestCallback(this, flag));
            // The handler is kept in the shared httpHandlers list along with earlier ones.
            httpHandlers.add(currentHandler);
        } else {
            // Runs for any flag and flips the switch without firing onCheckedChanged, so no new
            // request is started.
            revertBusinessSwitch();
            // Before any data has loaded, the overlay covers the empty screen; after that, a toast
            // leaves the loaded data visible.
            if (merchantInfo == null) {
                showMessage(getString(R.string.alert_text_network), R.drawable.ic_alert_red);
            } else {
                MerchantUtils.showToast(this, R.string.alert_text_network);
            }
        }
    }
    
    void showMessage(String msg, int imageId) {
        loadingDialog.show(msg, imageId);
        // The overlay's click listener is built around this activity, and a new one is set on each
        // call.
        loadingDialog.setClickListener(new MerchantInfoClickListener(this));
    }
    
    /**
     * 更新营业状态
     */
    private void updateBusinessState(String status) {
        // Needs merchantInfo to be non-null; this is only reached from the switch listener, which
        // refreshViews attaches after a successful load.
        RequestParams params = dataHelper.queryMerchantByStatus(merchantInfo.getMerchantId(), status);
        sendRequest(params, statusRequestCode);
    }
    
    /**
     * 商家信息(HTTP-POST)
     * @param response
     */
    final void onInfoResponse(String response) {
        String data = MerchantUtils.getJsonValue(response, "returnMsg");
        // An absent or empty-object returnMsg counts as bad data and is shown as the overlay
        // error.
        if (data == null || "{}".equals(data)) {
            showMessage(getString(R.string.alert_text_info_incorrect), R.drawable.ic_alert_red);
        } else if ("permission denied".equals(data)) {
            PermissionHelper.handlePermissionDenied(MerchantInfoActivity.this);// 权限已过期
        } else {
            // The raw JSON is handed to MerchantUtils before parsing. The order matters:
            // buildInfoList reads merchantInfo, and refreshViews reads both merchantInfo and
            // infoList.
            MerchantUtils.setMerchantInfo(data);
            
            merchantInfo = MerchantUtils.parseJson(data, MerchantInfo.class);
            buildInfoList();
            
            refreshViews();
        }
    }
    
    /**
     * 商家状态(HTTP-POST)
     * @param response
     */
    final void onStatusResponse(String response) {
        String data = MerchantUtils.getJsonValue(response, "returnMsg");
        // The toast shows the raw data, which is the text "null" when returnMsg was absent.
        if (data == null || "{}".equals(data)) {
            revertBusinessSwitch();
            MerchantUtils.showToastText(this, "状态修改失败：" + data);
        } else {
            String returnFlag = MerchantUtils.getJsonValue(data, "flag");
            // Only the exact string "true" in the nested flag counts as success; anything else
            // reverts the switch and shows the server's msg.
            if ("true".equals(returnFlag)) {
                // 刷新界面状态
                if ("N".equals(pendingStatus)) {
                    MerchantUtils.showToastText(this, "已开始营业");
                    statusView.setText(Html.fromHtml("是否营业<font color=#CC4F60>(营业中)</font>"));
                } else {
                    MerchantUtils.showToastText(this, "已停止营业");
                    statusView.setText(Html.fromHtml("是否营业<font color=#CC4F60>(停业中)</font>"));
                }
            } else {
                revertBusinessSwitch();
                MerchantUtils.showToastText(this, "状态修改失败：" + MerchantUtils.getJsonValue(data, "msg"));
            }
        }
    }
    
    /**
     * Called at creation and after a successful edit. It takes the merchant id from MerchantUtils
     * rather than from merchantInfo, so it also works before the first load.
     */
    final void loadMerchantInfo() {
        if (MerchantUtils.getMerchantId() != null) {
            RequestParams params = dataHelper.queryMerchantInfo(MerchantUtils.getMerchantId());
            sendRequest(params, loadRequestCode);
        } else if (merchantInfo == null) {
            showMessage(getString(R.string.alert_text_info_incorrect), R.drawable.ic_alert_red);
        } else {
            MerchantUtils.showToastText(this, getString(R.string.alert_text_info_incorrect));
        }
    }
    
    /**
     * 失败后还原开关的选中状态
     */
    final void revertBusinessSwitch() {
        // The listener is detached around setChecked so the revert does not call onCheckedChanged
        // and post another status request; it is reattached afterwards.
        businessSwitch.setOnCheckedChangeListener(null);
        businessSwitch.setChecked(!businessSwitch.isChecked());
        businessSwitch.setOnCheckedChangeListener(this);
    }
    
    /**
     * Always adds eight rows in this fixed order: name, type, average spend, address, queue type,
     * description, parking, dishes. If merchantInfo is null the list is left empty, and
     * refreshViews then adds no rows.
     */
    private void buildInfoList() {
        if (infoList == null) {
            infoList = new ArrayList<Map<String, String>>();
        } else {
            infoList.clear();
        }
        
        if (merchantInfo != null) {
            Map<String, String> map1 = new HashMap<String, String>();
            map1.put("label", getString(R.string.alert_info_merchantName));
            if (merchantInfo.getMerchantName() == null) {
                map1.put("value", "");
            } else {
                map1.put("value", merchantInfo.getMerchantName());
            }
            
            Map<String, String> map2 = new HashMap<String, String>();
            map2.put("label", getString(R.string.alert_info_merchantType));
            // The type row is filled only when both type parts are present, joined with a space;
            // if either is null the row is blank.
            if (merchantInfo.getMerchantTypeVal() == null || merchantInfo.getMerchantDetailTypeVal() == null) {
                map2.put("value", "");
            } else {
                map2.put("value", merchantInfo.getMerchantTypeVal() + " " + merchantInfo.getMerchantDetailTypeVal());
            }
            
            Map<String, String> map3 = new HashMap<String, String>();
            map3.put("label", getString(R.string.alert_info_averageConsume));
            if (merchantInfo.getAverageConsume() == null) {
                // A missing amount shows a bare "0" with no currency suffix, unlike a parsed
                // amount.
                map3.put("value", "0");
            } else {
                try {
                    // The stored amount and 100.0 go to MerchantUtils.divideToTwoDecimals and the
                    // result is shown with 元. A non-numeric string makes Double.valueOf throw, and
                    // the catch falls back to "0".
                    double result = MerchantUtils.divideToTwoDecimals((Double.valueOf(merchantInfo.getAverageConsume())), 100.0);
                    map3.put("value", result + "元");
                } catch (Exception e) {
                    map3.put("value", "0");
                    e.printStackTrace();
                }
            }
            
            Map<String, String> map4 = new HashMap<String, String>();
            map4.put("label", getString(R.string.alert_info_address));
            if (merchantInfo.getAddr() == null) {
                map4.put("value", "");
            } else {
                map4.put("value", merchantInfo.getAddr());
            }
            
            Map<String, String> map5 = new HashMap<String, String>();
            map5.put("label", getString(R.string.alert_info_queueType));
            if (merchantInfo.getQueueType() == null) {
                map5.put("value", "");
            } else {
                map5.put("value", merchantInfo.getQueueType());
            }
            
            Map<String, String> map6 = new HashMap<String, String>();
            map6.put("label", getString(R.string.alert_info_merchantDesc));
            if (merchantInfo.getMerchantDesc() == null) {
                map6.put("value", "");
            } else {
                map6.put("value", merchantInfo.getMerchantDesc());
            }
            
            Map<String, String> map7 = new HashMap<String, String>();
            map7.put("label", getString(R.string.alert_info_parkingSpace));
            if (merchantInfo.getParkingSpace() == null) {
                map7.put("value", "");
            } else {
                map7.put("value", merchantInfo.getParkingSpace());
            }
            
            Map<String, String> map8 = new HashMap<String, String>();
            map8.put("label", getString(R.string.alert_info_specialtyDishes));
            if (merchantInfo.getSpecialtyDishes() == null) {
                map8.put("value", "");
            } else {
                map8.put("value", merchantInfo.getSpecialtyDishes());
            }
            infoList.add(map1);
            infoList.add(map2);
            infoList.add(map3);
            infoList.add(map4);
            infoList.add(map5);
            infoList.add(map6);
            infoList.add(map7);
            infoList.add(map8);
        }
    }
    
    /**
     * Requires merchantInfo to be non-null and infoList to be built; it is only called from
     * onInfoResponse after both are set.
     */
    private void refreshViews() {
        if (infoContainer != null) {
            infoContainer.removeAllViews();
        }
        
        String stateStr = "停业中";
        // Any status other than "N", including null, is shown as closed.
        if ("N".equals(merchantInfo.getStatus())) {
            stateStr = "营业中";
        } else {
            stateStr = "停业中";
        }
        statusView.setText(Html.fromHtml("是否营业<font color=#CC4F60>(" + stateStr + ")</font>"));
        
        // The account line uses the mobile number held by MerchantUtils, not merchantInfo; the
        // contact and mobile lines below keep their old text when the new value is null.
        if (MerchantUtils.getMobileNbr() != null) {
            accountView.setText(MerchantUtils.getMobileNbr());
        }
        if (merchantInfo.getContactNbr() != null) {
            contactNbrView.setText(merchantInfo.getContactNbr());
        }
        if (merchantInfo.getMobileNbr() != null) {
            mobileView.setText(merchantInfo.getMobileNbr());
        }
        
        // The switch is set before this activity becomes its listener, so syncing it to the loaded
        // state on first load does not post a status request.
        if ("N".equals(merchantInfo.getStatus())) {
            businessSwitch.setChecked(true);
        } else {
            businessSwitch.setChecked(false);
        }
        businessSwitch.setOnCheckedChangeListener(this);
        
        for (int i = 0; i < infoList.size(); i++) {
            View layout = LayoutInflater.from(this).inflate(R.layout.view_merchant_detail_item, null);
            TextView title = (TextView) layout.findViewById(R.id.label);
            TextView value = (TextView) layout.findViewById(R.id.value);
            View divider = layout.findViewById(R.id.divider);
            
            //第一项隐藏横线
            if (infoContainer.getChildCount() == 0) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            
            title.setText(infoList.get(i).get("label"));
            value.setText(infoList.get(i).get("value"));
            
            infoContainer.addView(layout);
        }
        
        // The edit button and content area stay hidden until the first successful load; these
        // lines reveal them and wire the button.
        headerImage.setBackgroundResource(R.drawable.img_default_header);
        findViewById(R.id.edit).setOnClickListener(this);
        findViewById(R.id.edit).setVisibility(View.VISIBLE);
        findViewById(R.id.contentLayout).setVisibility(View.VISIBLE);
    }
    
    /**
     * 打开编辑或查看页面
     */
    private void openEditor() {
        // The shared intent carries a flag that UpdateInfoActivity receives: "info" here, "pwd"
        // from the password link. Only this path waits for a result.
        intent.putExtra("flag", "info");
        intent.setClass(this, UpdateInfoActivity.class);
        startActivityForResult(intent, editRequestCode);
    }
    
    protected void initViews() {
        loadingDialog = new LoadingOverlay(this);
        
        /**
         *  初始化界面控件
         */
        titleView = (TextView) findViewById(R.id.title);
        
        passwordView = (TextView) findViewById(R.id.editPwd);
        passwordView.setOnClickListener(this);
        
        headerImage = (ImageView) findViewById(R.id.headerImage);
        accountView = (TextView) findViewById(R.id.account);
        contactNbrView = (TextView) findViewById(R.id.contactNbr);
        infoContainer = (LinearLayout) findViewById(R.id.infoContainer);
        mobileView = (TextView) findViewById(R.id.mobile);
        businessSwitch = (SwitchButton) findViewById(R.id.businessSwitch);
        statusView = (TextView) findViewById(R.id.status);
    }
    
    @Override
    protected void bindData() {
        titleView.setText(R.string.alert_info_title);
        // A single Intent is created here and reused by both editor launches, each of which
        // overwrites its flag and target class.
        intent = new Intent();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed edit triggers a reload; a cancelled edit leaves the current data.
        if (requestCode == editRequestCode && resultCode == Activity.RESULT_OK) loadMerchantInfo();
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checked maps to "N" (open) and unchecked to "P"; every change, including one made by a
        // user tap, posts an update.
        pendingStatus = (isChecked ? "N" : "P");
        updateBusinessState(pendingStatus);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit:// 修改资料
                openEditor();
                break;
            case R.id.editPwd:// 修改密码
                intent.putExtra("flag", "pwd");
                intent.setClass(this, UpdateInfoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchantinfo);
        initViews();
        bindData();
        // Set before the first load request is built.
        MerchantUtils.funcNodeId = "4";
        loadMerchantInfo();
    }
    
    @Override
    protected void onDestroy() {
        // The list is emptied and dropped, and the parsed merchant is released, before the base
        // class tears down.
        if (infoList != null) {
            infoList.clear();
            infoList = null;
        }
        if (merchantInfo != null) {
            merchantInfo = null;
        }
        super.onDestroy();
    }
}
