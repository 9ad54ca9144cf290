/*
 * Gson TypeToken subclass. Subclassing keeps the List<RemindConditionType> type argument at
 * runtime, so Gson can parse a JSON array into typed elements.
 */
package com.gartania.merchant.android.managesys;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.RemindConditionType;

import java.util.List;

class RemindSettingConditionTypeListType extends
		TypeToken<List<RemindConditionType>> {
	final RemindSettingActivity activity;

	RemindSettingConditionTypeListType(
			RemindSettingActivity poRemindSettingActivity) {
		this.activity = poRemindSettingActivity;
	}
}
