/*
 * Gson TypeToken subclass that keeps the List<ParaConfig> type argument at runtime, so a JSON
 * array parses into ParaConfig elements.
 */
package com.gartania.merchant.android.managesys;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.ParaConfig;

import java.util.List;

class RemindSettingParaConfigListType extends TypeToken<List<ParaConfig>> {
	final RemindSettingActivity activity;

	RemindSettingParaConfigListType(RemindSettingActivity poRemindSettingActivity) {
		this.activity = poRemindSettingActivity;
	}
}
