/*
 * Screen where a merchant verifies a group-buy code, either typed in or filled in from a QR scan.
 * A scan opens the capture screen with request code 200, and onActivityResult copies its result
 * string into the input. The search button trims the input and, when a merchant id is stored,
 * posts a verification request of type 1. handleResponse parses a verification reply and either
 * shows a message or opens the detail screen with the reply and the code.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.BaseActivity;
import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.erweima.view.CaptureActivity;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.gartania.merchant.android.managesys.util.PermissionHelper;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 团购扫码验证界面
 */
public class ScanGroupShopActivity extends BaseActivity implements View.OnClickListener {
    private final int requestCode = 1;
    private ImageView scanButton;
    private Button queryButton;
    private TextView titleView;
    private EditText codeInput;

    /**
     * Trimmed code from the last verification attempt, kept so that it can be handed to the detail
     * screen.
     */
    private String groupCode;

    /**
     * 优惠券验证
     */
    private void sendRequest(RequestParams params, int type) {
        // The loader is shown before posting, and the handler is stored both as currentHandler and
        // in the inherited httpHandlers list.
        LoadingHelper.showLoading(this, true);
        ScanGroupShopCallback callback = new ScanGroupShopCallback(this, type);
        currentHandler = httpUtils.send(HttpMethod.POST,
                "http://www.merchant-server.example/mobile.htm?method=axis", params, callback);
        httpHandlers.add(currentHandler);
    }

    /**
     * 验证团购返回结果
     */
    final void handleResponse(String response) {
        // The checks run in a fixed order. A "permission denied" message opens the denied dialog.
        // An empty object "{}" means the code is unknown. Only after both is the flag inside
        // returnMsg read.
        try {
            JSONObject object = new JSONObject(response);
            String returnMsg = MerchantUtils.getJsonString(object, "returnMsg");
            if ("permission denied".equals(returnMsg)) {
                PermissionHelper.showDeniedDialog(this);
                return;
            }
            if ("{}".equals(returnMsg)) {
                MerchantUtils.showToast(this, R.string.invalid_code);
                return;
            }
            String flag = MerchantUtils.getJsonValue(returnMsg, "flag");
            if ("false".equals(flag)) {
                MerchantUtils.showToastText(this, MerchantUtils.getJsonValue(returnMsg, "msg"));
                return;
            } else if ("true".equals(flag)) {
                Intent intent = new Intent(this, ScanGroupShopDetailActivity.class);
                intent.putExtra("groupOrderInfo", returnMsg);
                intent.putExtra("code", groupCode);
                startActivity(intent);
            } else {
                MerchantUtils.showToast(this, R.string.exception);
            }
        } catch (JSONException e) {
            MerchantUtils.showToast(this, R.string.parse_exception);
            e.printStackTrace();
        }
    }

    private void verifyCode() {
        groupCode = codeInput.getText().toString().trim();
        // Whitespace-only input trims to an empty string and is rejected here, so no request is
        // sent.
        if (groupCode == null || "".equals(groupCode)) {
            MerchantUtils.showToast(this, R.string.empty_input);
            return;
        }
        if (MerchantUtils.getMerchantId() != null) {
            sendRequest(dataHelper.verifyCheckCode(groupCode, MerchantUtils.getMerchantId()), 1);
        } else {
            MerchantUtils.showToast(this, R.string.empty_user);
            return;
        }
    }

    protected void initViews() {
        queryButton = (Button) findViewById(R.id.btn_search);
        titleView = (TextView) findViewById(R.id.tv_title_center);
        codeInput = (EditText) findViewById(R.id.et_code);
        scanButton = (ImageView) findViewById(R.id.btn_scan_erweima);
    }

    @Override
    protected void bindData() {
        queryButton.setOnClickListener(this);
        scanButton.setOnClickListener(this);
        titleView.setText(R.string.title_group_scan);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the capture started from onClick with request code 200 is handled, and only when it
        // finished with RESULT_OK.
        if (requestCode == 200 && resultCode == RESULT_OK) {
            if (data != null) {
                String R = data.getStringExtra("result");
                codeInput.setText(R);
            }
        }
    }

    @Override
    public void onClick(View v) {
        MerchantUtils.hideKeyboard(this);
        switch (v.getId()) {
            case R.id.btn_scan_erweima:
                Intent intent = new Intent(this, CaptureActivity.class);
                intent.putExtra("isNeedBack", true);
                intent.putExtra("title", "团购扫码");
                intent.putExtra("text", "将团购二维码放入框内扫描");
                startActivityForResult(intent, 200);
                break;
            case R.id.btn_search:
                verifyCode();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_groupshop);
        initViews();
        bindData();
        // sourceType is a static field on MerchantUtils, so this value stays set after this screen
        // is left, until other code changes it.
        MerchantUtils.sourceType = "32";
    }
}
