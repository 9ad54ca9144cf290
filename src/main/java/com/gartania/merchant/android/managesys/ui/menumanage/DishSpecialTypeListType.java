/*
 * Gson TypeToken subclass that captures the List<DishSpecialType> type, so JSON can be parsed into
 * a typed special-type list.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.DishSpecialType;

import java.util.List;

class DishSpecialTypeListType extends TypeToken<List<DishSpecialType>> {
	final MenuManageModifyActivity activity ;
	DishSpecialTypeListType(MenuManageModifyActivity activity){
		this.activity = activity;
	}
}
