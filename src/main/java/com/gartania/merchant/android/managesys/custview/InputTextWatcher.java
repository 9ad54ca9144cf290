/*
 * Copies each edit of the watched field, trimmed, into the owner's conditionInfo.
 */
package com.gartania.merchant.android.managesys.custview;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入型提醒条件的输入监听，输入的值保存到条件中
 */
class InputTextWatcher implements TextWatcher {

	final RemindSettingItemView owner;

	InputTextWatcher(RemindSettingItemView remindItemView) {
		this.owner = remindItemView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Runs after every change, including setText calls, so " 5 " is stored as "5".
		owner.conditionInfo.setConditionValue(s.toString().trim());
	}
}
