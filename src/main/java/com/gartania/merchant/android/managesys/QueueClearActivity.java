/*
 * Edits the rules that clear a merchant's queue: up to five fixed clock times, and an hours-behind
 * rule. onCreate posts a query for the saved rules, and onRuleResponse turns the reply into rows
 * through showRules and addFixedTime. The master fixedCheck and each row's checkbox drive one
 * another through onCheckedChanged, using suppressUncheck so that checking a single row does not
 * check all rows. On submit, buildRulesJson turns the checked rows and the hour count into Gson
 * JSON, which is posted back. Tapping a time opens a TimePickerDialog whose listener is built
 * around this activity.
 */
package com.gartania.merchant.android.managesys;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.gartania.merchant.android.managesys.bean.QueueClearInfo;
import com.gartania.merchant.android.managesys.bean.QueueClearInfo.Rule;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QueueClearActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Shared by the add-time button, the default time in showRules and the picker's initial hour
     * and minute.
     */
    Calendar calendar;
    SimpleDateFormat timeFormat;
    /**
     * The tag of the last tapped time row. The tag is 1-based, so the first row is 1; it is also
     * used as the showDialog id.
     */
    int clickedIndex;
    
    private TextView titleView;
    private TextView hoursView;
    private CheckBox fixedCheck;
    private CheckBox behindCheck;
    private Button minusButton;
    private Button plusButton;
    private Button submitButton;
    private ImageView addTimeButton;
    LinearLayout timeContainer;
    
    /**
     * The fixed code is used for the initial rule query and the behind code for submitting; both
     * are only passed to QueueClearCallback as its flag.
     */
    private final int fixedRequestCode = 1;
    private final int behindRequestCode = 2;
    private HttpHandler<String> requestHandler;
    private List<HttpHandler<String>> requestHandlers = new ArrayList<HttpHandler<String>>();
    private QueueClearInfo queueClearInfo;
    /**
     * When true, checking fixedCheck also checks every row. A row check that turns fixedCheck on
     * sets it false for that one change, and the listener resets it to true afterwards.
     */
    private boolean suppressUncheck = true;
    
    private String merchantId;
    
    /**
     * 一些字符串常量
     */
    private final String titleText = "队列清空条件";
    private final String needOneConditionText = "至少需勾选一个条件后才能提交";
    private final String fixedLimitText = "固定时间点不能超过5个";
    private final String saveSuccessText = "队列清空条件修改成功";
    private final String saveFailText = "队列清空条件修改失败";
    private final String zeroHourText = "时间不能为0小时";
    
    private void sendRequest(RequestParams params, int flag) {
        LoadingHelper.showLoading(this, true);
        // Unlike the profile screen, no condition is checked before posting; each handler is kept
        // so onDestroy can cancel it.
        requestHandler = httpUtils.send(HttpMethod.POST, "http://www.queue-service.example/mobile.htm?method=axis", params, new QueueClearCallback(this, flag));
        requestHandlers.add(requestHandler);
    }
    
    private void addFixedTime(String time) {
        // The limit counts rows already in the container, so a saved list of seven times shows the
        // first five and a toast for each of the other two.
        if (timeContainer != null && timeContainer.getChildCount() < 5) {
            View timeItemView = LayoutInflater.from(this).inflate(R.layout.view_fixed_time_item, null);
            
            TextView timeView = (TextView) timeItemView.findViewById(R.id.timeView);
            CheckBox itemCheck = (CheckBox) timeItemView.findViewById(R.id.timeCheck);
            timeView.setText(time);
            timeView.setOnClickListener(this);
            itemCheck.setOnCheckedChangeListener(this);
            timeContainer.addView(timeItemView);
            // The tag is read after addView, so it equals the new row's 1-based position, for
            // example 3 for the third row.
            timeView.setTag(timeContainer.getChildCount());// 与item一一对应
        } else {
            MerchantUtils.showToastText(this, fixedLimitText);
        }
    }
    
    private void setAllFixedChecked(boolean checked) {
        int count = timeContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            CheckBox itemCheck = (CheckBox) timeContainer.getChildAt(i).findViewById(R.id.timeCheck);
            itemCheck.setChecked(checked);
        }
    }
    
    final void onRuleResponse(String response) {
        String json = MerchantUtils.getJsonValue(response, "returnMsg");
        // A reply that is absent, empty or "{}" leaves the screen as initialised, with no rows and
        // both boxes unchecked.
        if (json != null && !"".equals(json) && !"{}".equals(json)) {
            queueClearInfo = MerchantUtils.parseJson(json, QueueClearInfo.class);
            if (queueClearInfo != null) {
                showRules();
            }
        }
    }
    
    private void showRules() {
        List<Rule> fixedList = queueClearInfo.getFixedList();
        Rule behindRule = queueClearInfo.getBehindList();
        //读取默认情况下的时间
        if (fixedList == null || fixedList.isEmpty()) {
            // With no saved fixed times, one row is seeded with the current time to the minute,
            // and fixedCheck stays unchecked.
            calendar.setTime(new Date());
            calendar.set(Calendar.SECOND, 0);
            String time = timeFormat.format(calendar.getTime());
            addFixedTime(time);
        } else {
            for (int i = 0, count = fixedList.size(); i < count; i++) {
                if (fixedList.get(i) != null) {
                    addFixedTime(fixedList.get(i).getRuleValue());
                }
            }
            // Forces the master box to check every new row as it turns on.
            suppressUncheck = true;
            fixedCheck.setChecked(true);
        }
        
        if (behindRule != null) {
            behindCheck.setChecked(true);
            // The saved hour value is put into hoursView as-is; the plus/minus buttons later parse
            // it with Integer.valueOf.
            hoursView.setText(behindRule.getRuleValue());
        }
    }
    
    /**
     * Returns null, after a toast, when the behind rule is checked with 0 hours. For example, rows
     * 08:00:00 (checked) and 12:00:00 (unchecked) with behind set to 3 give the conditions [FIXED
     * 08:00:00, BEHIND 3].
     */
    private String buildRulesJson() {
        QueueClearInfo info = new QueueClearInfo();
        List<Rule> list = new ArrayList<Rule>();
        
        if (fixedCheck.isChecked()) {
            int count = timeContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View timeItem = timeContainer.getChildAt(i);
                CheckBox itemCheck = (CheckBox) timeItem.findViewById(R.id.timeCheck);
                TextView timeView = (TextView) timeItem.findViewById(R.id.timeView);
                
                if (itemCheck.isChecked()) {
                    // Rule is an inner class, so each instance must be created through an outer
                    // QueueClearInfo.
                    Rule fixedRule = info.new Rule();
                    fixedRule.setRemoveRuleType("FIXED");
                    fixedRule.setRuleValue(timeView.getText().toString());
                    list.add(fixedRule);
                }
            }
        }
        
        if (behindCheck.isChecked()) {
            // A non-numeric hours text makes Integer.valueOf throw here.
            if (Integer.valueOf(hoursView.getText().toString()) <= 0) {
                MerchantUtils.showToastText(this, zeroHourText);
                return null;
            } else {
                Rule behindRule = info.new Rule();
                behindRule.setRemoveRuleType("BEHIND");
                behindRule.setRuleValue(hoursView.getText().toString());
                list.add(behindRule);
            }
        }
        
        info.setMerchantId(merchantId);
        info.setConditionArray(list);
        GsonBuilder gsonBuilder = new GsonBuilder();
        Gson gson = gsonBuilder.create();
        String json = gson.toJson(info, info.getClass());
        MerchantUtils.logDebug(getClass(), "json = " + json);
        return json;
    }
    
    protected void initViews() {
        addTimeButton = (ImageView) findViewById(R.id.addTime);
        timeContainer = (LinearLayout) findViewById(R.id.timeContainer);
        titleView = (TextView) findViewById(R.id.title);
        minusButton = (Button) findViewById(R.id.minusButton);
        plusButton = (Button) findViewById(R.id.plusButton);
        hoursView = (TextView) findViewById(R.id.hoursView);
        fixedCheck = (CheckBox) findViewById(R.id.fixedCheck);
        behindCheck = (CheckBox) findViewById(R.id.behindCheck);
        submitButton = (Button) findViewById(R.id.submitButton);
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        // A 24-hour format with seconds; every time set in this class has its seconds zeroed, so
        // values end in ":00".
        timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
    }
    
    @Override
    protected void bindData() {
        addTimeButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        plusButton.setOnClickListener(this);
        fixedCheck.setOnCheckedChangeListener(this);
        behindCheck.setOnCheckedChangeListener(this);
        submitButton.setOnClickListener(this);
        titleView.setText(titleText);
    }
    
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.fixedCheck:
                // Unchecking the master unchecks every row, and each of those changes comes back
                // through the timeCheck branch.
                if (!isChecked) setAllFixedChecked(isChecked);
                else {
                    // Checking the master checks all rows only when the change did not come from a
                    // single row; the flag is then restored either way.
                    if (suppressUncheck) setAllFixedChecked(isChecked);
                    
                    suppressUncheck = true;
                }
                break;
            case R.id.timeCheck:
                if (!isChecked) { // 控制全选
                    // Counts unchecked rows. When the count reaches the total, which can only
                    // happen on the last pass, every row is off and the master is unchecked too.
                    int fixedNbr = 0;
                    int count = timeContainer.getChildCount();
                    for (int i = 0; i < count; i++) {
                        if (!((CheckBox) timeContainer.getChildAt(i).findViewById(R.id.timeCheck)).isChecked()) fixedNbr++;
                        
                        if (count == fixedNbr) fixedCheck.setChecked(false);
                    }
                } else if (!fixedCheck.isChecked()) { // 免疫全选
                    // A row checked while the master is off turns the master on without checking
                    // the other rows.
                    suppressUncheck = false;
                    fixedCheck.setChecked(true);
                }
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addTime:// 获取系统时间
                calendar.setTime(new Date());
                // Seconds are zeroed so a new row shows the current hour and minute with ":00".
                calendar.set(Calendar.SECOND, 0);
                String time = timeFormat.format(calendar.getTime());
                addFixedTime(time);
                break;
            case R.id.minusButton:
                Integer selectedHour = Integer.valueOf(hoursView.getText().toString());
                // The hour count never goes below 0; plus has no upper bound.
                if (selectedHour > 0) {
                    selectedHour -= 1;
                    hoursView.setText(selectedHour.toString());
                }
                break;
            case R.id.plusButton:
                selectedHour = Integer.valueOf(hoursView.getText().toString());
                selectedHour += 1;
                hoursView.setText(selectedHour.toString());
                break;
            case R.id.timeView:
                // Stores the tapped row's 1-based tag and opens the picker dialog for that id.
                clickedIndex = (Integer) v.getTag();
                showDialog(clickedIndex);
                break;
            case R.id.submitButton:
                if (fixedCheck.isChecked() || behindCheck.isChecked()) {
                    // Validation runs in the first call; the JSON is built again for the request
                    // parameters.
                    if (buildRulesJson() != null) {
                        RequestParams params = dataHelper.queryParam(buildRulesJson());
                        sendRequest(params, behindRequestCode);
                    }
                } else {
                    MerchantUtils.showToastText(this, needOneConditionText);
                }
                break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queueclear);
        initViews();
        bindData();
        
        UserInfo info = MerchantUtils.getUserInfo();
        // With no stored user, no query is sent and merchantId stays null, so a later submit
        // carries a null id.
        if (info != null) {
            merchantId = info.getMerchantId();
            RequestParams params = dataHelper.queryMerchantInfoById(merchantId);
            sendRequest(params, fixedRequestCode);
        }
    }
    
    /**
     * Built during construction of the activity, before onCreate runs.
     */
    TimePickerDialog.OnTimeSetListener timeSetListener = new QueueClearTimeSetListener(this);
    
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog pickerDialog = null;
        try {
            // The picker opens on the calendar's current hour and minute in 24-hour mode. The
            // legacy showDialog API creates a dialog once per id and reuses it on later calls.
            pickerDialog = new TimePickerDialog(this, timeSetListener, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        } catch (Exception e) {
            e.printStackTrace();
            return super.onCreateDialog(id);
        }
        return pickerDialog;
    }
    
    @Override
    protected void onDestroy() {
        // Cancels every request still in flight so no callback reaches the destroyed activity,
        // then drops the shared objects.
        if (requestHandlers != null && requestHandlers.size() > 0) {
            for (int i = 0; i < requestHandlers.size(); i++) {
                requestHandlers.get(i).cancel();
            }
            requestHandlers.clear();
            requestHandlers = null;
        }
        if (calendar != null) {
            calendar = null;
        }
        if (timeFormat != null) {
            timeFormat = null;
        }
        if (httpUtils != null) {
            httpUtils = null;
        }
        if (queueClearInfo != null) {
            queueClearInfo = null;
        }
        super.onDestroy();
    }
}
