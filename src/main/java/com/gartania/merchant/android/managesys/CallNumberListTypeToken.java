/*
 * Subclassing Gson's TypeToken keeps the full List<CallNumberInfo> type available at runtime, so a
 * JSON array can be read as that list type.
 */
package com.gartania.merchant.android.managesys;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.CallNumberInfo;

import java.util.List;

/**
 * JSON反序列化需要获取List类型
 * 
 *
 */
class CallNumberListTypeToken extends TypeToken<List<CallNumberInfo>> {
	
	final CallNumberActivity activity;

	CallNumberListTypeToken(CallNumberActivity activity) {
		this.activity = activity;
	}
}
