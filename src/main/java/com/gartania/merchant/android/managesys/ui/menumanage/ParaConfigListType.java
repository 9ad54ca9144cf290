/*
 * Gson TypeToken subclass that captures the List<ParaConfig> type, so JSON can be parsed into a
 * typed config list.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.ParaConfig;

import java.util.List;

class ParaConfigListType extends TypeToken<List<ParaConfig>> {
	final MenuManageModifyActivity activity;
	ParaConfigListType(MenuManageModifyActivity activity){
		this.activity = activity;
	}
}
