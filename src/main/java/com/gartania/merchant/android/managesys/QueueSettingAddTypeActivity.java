/*
 * Form for adding a queue type by name. The confirm button trims the input, refuses an empty name
 * or one equal to a name in the list passed in under "mArrayList", and otherwise sends the name
 * with the merchant id. The reply comes back through QueueSettingAddTypeRequestCallback to
 * handleAddResult, which on "true" sets RESULT_OK and closes the screen so the caller can refresh.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartania.merchant.android.managesys.bean.QueueMapInfo;
import com.gartania.merchant.android.managesys.bean.UserInfo;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class QueueSettingAddTypeActivity extends BaseActivity implements View.OnClickListener {

    private final int addRequest = 1;
    private EditText nameInput;
    private Button confirmButton, cancelButton;
    private Intent intent;
    /**
     * Replaced in initViews by the list passed in by the caller and used only for the
     * duplicate-name check.
     */
    private ArrayList<QueueMapInfo> existingItems = new ArrayList<QueueMapInfo>();

    private void sendRequest(RequestParams params, int request) {
        MerchantUtils.logDebug(getClass(), "connect to web server");

        LoadingHelper.showLoading(this, true);
        QueueSettingAddTypeRequestCallback requestCallback = new QueueSettingAddTypeRequestCallback(this, request);
        currentHandler = httpUtils.send(HttpMethod.POST, "https://merchant.example/mobile.htm?method=axis", params, requestCallback);
        httpHandlers.add(currentHandler);
    }

    final void handleAddResult(String result) {
        JSONObject jsonObj;

        try {
            jsonObj = new JSONObject(result);
            String jsonString = MerchantUtils.getJsonString(jsonObj, "returnMsg");

            // On success the result is set before finish so the caller receives RESULT_OK; "false"
            // and other replies leave the form open for another try.
            if ("true".equals(jsonString)) {// 队列添加成功
                this.setResult(RESULT_OK);
                finish();
                MerchantUtils.showToast(this, R.string.queue_setting_add_success);
            } else if ("false".equals(jsonString)) {
                MerchantUtils.showToast(this, R.string.queue_setting_add_failed);
            } else {
                // Any reply other than "true" or "false" is appended to the failure toast.
                MerchantUtils.showToastText(this, getString(R.string.queue_setting_add_failed) + jsonString);
            }

        } catch (JSONException e) {
            MerchantUtils.showToast(this, R.string.json_error);
            e.printStackTrace();
        }
    }

    private void submitQueueType() {
        String newName = nameInput.getText().toString().trim();
        UserInfo userInfo = MerchantUtils.getUserInfo();
        // The name is trimmed first, so input made of spaces alone counts as empty.
        if ("".equals(newName)) {
            MerchantUtils.showToast(this, R.string.add_queue_type_toast);
        } else if (userInfo != null) {
            for (int i = 0; i < existingItems.size(); i++) {
                // Names must match exactly after trimming; "A" and "a" count as different names.
                if (existingItems.get(i).getQueueName().equals(newName)) {
                    MerchantUtils.showToast(this, R.string.queue_type_duplicated);
                    return;
                }
            }
            // Straight double quotes in the name are replaced with ” before the name is sent.
            RequestParams params = dataHelper.uploadMerchantImage(userInfo.getMerchantId(), newName.replace("\"", "”"));
            sendRequest(params, addRequest);
        }
    }

    protected void initViews() {
        nameInput = (EditText) findViewById(R.id.edit_add_type);
        confirmButton = (Button) findViewById(R.id.confirm_add);
        cancelButton = (Button) findViewById(R.id.cancel_add);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        intent = getIntent();
        existingItems = (ArrayList<QueueMapInfo>) intent.getSerializableExtra("mArrayList");
    }

    @Override
    public void onClick(View v) {
        // The keyboard is hidden on every button press, before confirm or cancel is handled.
        MerchantUtils.hideKeyboard(this);
        int id = v.getId();
        switch (id) {
            case R.id.confirm_add:
                submitQueueType();
                break;
            case R.id.cancel_add:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_queue_setting_add_type);
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Drops the intent and the list of existing names when the screen is destroyed.
        if (intent != null) {
            intent = null;
        }
        if (existingItems != null) {
            existingItems.clear();
            existingItems = null;
        }
        super.onDestroy();
    }
}
