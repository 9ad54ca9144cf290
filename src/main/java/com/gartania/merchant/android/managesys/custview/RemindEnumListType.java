/*
 * Subclasses Gson's TypeToken so the generic type List<RemindEnmu> survives erasure for parsing;
 * the owner is only stored.
 */
package com.gartania.merchant.android.managesys.custview;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.RemindEnmu;

import java.util.List;

class RemindEnumListType extends TypeToken<List<RemindEnmu>>{

	final RemindSettingItemView owner;
	
	RemindEnumListType(RemindSettingItemView remindItemView) {
		this.owner = remindItemView;
	}
	
}
