/*
 * Gson TypeToken subclass that captures the List<DishType> type, so JSON can be parsed into a
 * typed dish type list.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.DishType;

import java.util.List;

class DishTypeListType extends TypeToken<List<DishType>> {
	final MenuManageModifyActivity activity;
	DishTypeListType(MenuManageModifyActivity activity){
		this.activity = activity;
	}
}
