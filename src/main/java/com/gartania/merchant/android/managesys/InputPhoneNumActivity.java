/*
 * Collects an optional phone number and hands it back to the activity that started this one.
 * Confirm checks a non-empty number with MerchantUtils.isValidPhone, then returns RESULT_OK with a
 * "phone" extra. An empty field returns an empty string. Cancel finishes without setting a result.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 手机号输入界面
 * 
 */
public class InputPhoneNumActivity extends BaseActivity implements View.OnClickListener {

	private EditText phoneEdit;
	private Button confirmButton;
	private Button cancelButton;

	/**
	 * This is the intent that started the activity, reused as the result, so its extras return to
	 * the caller along with "phone".
	 */
	private Intent resultIntent;

	private void submitPhoneNum() {
		MerchantUtils.logDebug(this.getClass(), "submitPhoneNum");
		// 提交手机号
		String phone = phoneEdit.getText().toString().trim();
		if (phone.length() > 0) {
			// An invalid number keeps the screen open with an error toast, so the user can correct
			// it.
			if (!MerchantUtils.isValidPhone(phone)) {
				MerchantUtils.showToastText(this, getString(R.string.phone_num_error));
				return;
			}
		} else {
			// A blank entry is still a valid result: the caller gets "" rather than no extra.
			phone = "";
		}

		// 返回效果
		resultIntent.putExtra("phone", phone);
		InputPhoneNumActivity.this.setResult(RESULT_OK, resultIntent);
		InputPhoneNumActivity.this.finish();
	}

	protected void initViews() {
		MerchantUtils.logDebug(this.getClass(), "initView");
		phoneEdit = (EditText) findViewById(R.id.phoneEdit);
		confirmButton = (Button) findViewById(R.id.confirmBtn);
		cancelButton = (Button) findViewById(R.id.cancelBtn);

		confirmButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
	}

	@Override
	protected void bindData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirmBtn:
			submitPhoneNum();
			break;

		case R.id.cancelBtn:
			// No setResult here, so the caller sees RESULT_CANCELED.
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.input_phone_num_layout);

		resultIntent = getIntent();

		initViews();
	}

	@Override
	protected void onDestroy() {
		if (resultIntent != null) {
			resultIntent = null;
		}
		super.onDestroy();
	}
}
