/*
 * Gson TypeToken subclass that captures the List<DishInfo> type, so Gson can rebuild a typed dish
 * list from JSON.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.DishInfo;

import java.util.List;

class DishInfoListType extends TypeToken<List<DishInfo>> {
	final MenuManageActivity activity;
	DishInfoListType(MenuManageActivity activity){
		this.activity = activity;
	}
}
