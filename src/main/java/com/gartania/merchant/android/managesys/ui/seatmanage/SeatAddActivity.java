/*
 * Creates a seat from a name, a capacity, a deposit and a two-way type choice, then posts it to
 * the merchant server. initViews finds the widgets and bindData wires the listeners and sets the
 * default type; onCreate runs them in that order. Submitting validates and converts the input in
 * saveSeat and sends it through sendRequest with a SeatAddCallBack. handleResponse reads a reply
 * and closes the screen with RESULT_OK on success. Leaving while any text is typed shows a prompt
 * dialog instead of closing.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class SeatAddActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Action code handed to SeatAddCallBack with each request.
     */
    private final int ACTION_ADD = 1;                   // 新增

    private EditText seatNameInput;                     // 座位名称
    private EditText seatCountInput;                    // 可容纳人数
    private EditText seatPriceInput;                    // 定金

    private Button submitButton;                        // 提交按钮
    private Button cancelButton;                        // 取消按钮

    private RadioButton standardRadio;                  // 散台
    private RadioButton packageRadio;                   // 包厢
    private RadioGroup typeGroup;

    /**
     * Type code sent with the seat, either "ST" or "BX". It is set by the radio group and starts
     * as "ST" in bindData.
     */
    private String seatType;                            // 座位类型

    /**
     * Scratch buffer reused by isFormEmpty and cleared on each call.
     */
    private StringBuffer inputBuffer = new StringBuffer();

// ====================================================================
// 构造方法
// ====================================================================

    /** 创建 SeatAddActivity 存储实例 */
    public SeatAddActivity() {
    }

// ====================================================================
// 私有方法
// ====================================================================

    private void sendRequest(RequestParams params, final int action) {
        // 加入菊花转
        LoadingHelper.show(this, true);
        // The handler is kept in currentHandler and httpHandlers, fields inherited from
        // BaseActivity.
        SeatAddCallBack callBack = new SeatAddCallBack(this, action);
        currentHandler = httpUtils.send(HttpMethod.POST, "http://www.merchant.example/mobile.htm?method=axis", params, callBack);
        httpHandlers.add(currentHandler);
    }

    /**
     * Reads returnMsg. "true" shows a toast, returns RESULT_OK and finishes. "false" shows a
     * generic failure. Any other value is appended to the failure text so the server's message is
     * shown.
     */
    final void handleResponse(String resultMsg) {
        try {
            JSONObject obj = new JSONObject(resultMsg);
            String status = MerchantUtils.getJsonString(obj, "returnMsg");
            if("true".equals(status)) {
                MerchantUtils.showToast(this, R.string.prompt_success_ins);
                setResult(Activity.RESULT_OK);
                finish();
            } else if("false".equals(status)){
                MerchantUtils.showToast(this, R.string.prompt_failure_ins);
            } else {
                MerchantUtils.showToastText(this, getString(R.string.prompt_failure_ins) + "：" + status);
            }
        } catch (JSONException e) {
            // A body that is not JSON is shown raw after the parse-failure string.
            e.printStackTrace();
            MerchantUtils.showToastText(this, getString(R.string.json_analyse_failure) + "：" + resultMsg);
        }
    }

    /**
     * Validates the three fields and sends them; nothing is sent when the name is blank or the
     * price fails a check. The name goes out with straight double quotes replaced by ” and
     * newlines removed.
     */
    private void saveSeat() {
        String name = seatNameInput.getText().toString().trim();
        String ableCount = seatCountInput.getText().toString().trim();
        String price = seatPriceInput.getText().toString().trim();
        // 非空校验
        if(name == null || "".equals(name)) {
            MerchantUtils.showToast(this, R.string.text_enter_seat_name);
            return;
        }
        // 检查容纳最大人数
        if(ableCount != null && "".equals(ableCount)) ableCount = "0";
        // 检查定金
        String amount = "";
        // A non-empty deposit is sent as the value multiply2 returns for the price and 100, cast
        // to long so any fraction is dropped.
        if(price != null && !"".equals(price)) {
            // MerchantUtils.checkAmount returns null for an acceptable price. Otherwise it returns
            // a message, which is shown and stops the save.
            if(MerchantUtils.checkAmount(price) != null) {
                MerchantUtils.showToastText(this, MerchantUtils.checkAmount(price));
                return;
            }
            // Double.valueOf throws NumberFormatException for text it cannot parse; the catch then
            // shows the invalid-amount prompt.
            try {
                amount = String.valueOf((long)MerchantUtils.multiply2(Double.valueOf(price), 100));
            } catch (Exception e) {
                MerchantUtils.showToast(this, R.string.prompt_amount_invalid);
                e.printStackTrace();
                return;
            }
        } else {
            // An empty deposit is sent as "0".
            amount = "0";
        }
        // 发起请求
        sendRequest(dataHelper.updateSeat(MerchantUtils.getMerchantId(),
                name.replace("\"", "”").replace("\n", ""), amount, ableCount, seatType, MerchantUtils.getUserId()), ACTION_ADD);
    }

    /**
     * 检查是否有文本变更。
     * @return boolean true无变更，false 有变更
     */
    private boolean isFormEmpty() {
        // Joins the three inputs so one check covers them all. The text is not trimmed, so spaces
        // alone count as input.
        inputBuffer.setLength(0);
        inputBuffer.append(seatNameInput.getText());
        inputBuffer.append(seatCountInput.getText());
        inputBuffer.append(seatPriceInput.getText());
        return "".equals(inputBuffer.toString());
    }

// ====================================================================
// 抽象/接口方法
// ====================================================================

    protected void initViews() {
        seatNameInput = (EditText) findViewById(R.id.seat_add_name_input);
        seatCountInput = (EditText) findViewById(R.id.seat_add_count_input);
        seatPriceInput = (EditText) findViewById(R.id.seat_add_price_input);
        submitButton = (Button) findViewById(R.id.seat_add_submit);
        cancelButton = (Button) findViewById(R.id.seat_add_cancel);
        typeGroup = (RadioGroup) findViewById(R.id.seat_add_radio_group);
        standardRadio = (RadioButton) findViewById(R.id.seat_add_radio_standard);
        packageRadio = (RadioButton) findViewById(R.id.seat_add_radio_package);
        // Only the deposit field gets MerchantUtils.applyInputFilter.
        MerchantUtils.applyInputFilter(seatPriceInput);
    }

    @Override
    protected void bindData() {
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        typeGroup.setOnCheckedChangeListener(this);
        // Until the radio group reports a change, the seat is sent as "ST".
        seatType = "ST";
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onBackPressed()
     */
    @Override
    public void onBackPressed() {
        // Closes at once only when all three fields are empty; otherwise it shows the
        // prompt_inputting dialog.
        if(isFormEmpty()) {
            finish();
            return;
        }
        MerchantUtils.showDialog(this, getString(R.string.prompt_inputting));
    }

    /* (non-Javadoc)
     * @see android.widget.RadioGroup.OnCheckedChangeListener#onCheckedChanged(android.widget.RadioGroup, int)
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
        case R.id.seat_add_radio_standard:
            seatType = "ST";
            // The checked button's text turns white and the other turns black.
            standardRadio.setTextColor(0xFFFFFFFF);
            packageRadio.setTextColor(0xFF000000);
            break;
        case R.id.seat_add_radio_package:
            seatType = "BX";
            standardRadio.setTextColor(0xFF000000);
            packageRadio.setTextColor(0xFFFFFFFF);
            break;
        default:
            break;
        }
    }

    /* (non-Javadoc)
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        MerchantUtils.hideKeyboard(this);
        // Runs before the switch, so with an empty form either button just closes the screen
        // without sending anything.
        if(isFormEmpty()) {
            finish();
            return;
        }
        switch (v.getId()) {
        case R.id.seat_add_submit:
            saveSeat();      // 提交修改，新增表单信息
            break;
        case R.id.seat_add_cancel:
            // Cancel with input typed shows the same prompt as the back key.
            MerchantUtils.showDialog(this, getString(R.string.prompt_inputting));
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seat_add);
        initViews();
        bindData();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        if(inputBuffer != null) {
            inputBuffer = null;
        }
        super.onDestroy();
    }

}
