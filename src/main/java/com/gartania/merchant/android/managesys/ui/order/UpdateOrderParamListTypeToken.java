/*
 * Gson type token for reading a JSON array into a List<ParamInfo> for type changes, keeping the
 * UpdateOrderActivity.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.ParamInfo;

import java.util.List;

/**
 * 类型更换 List解析
 *
 */
class UpdateOrderParamListTypeToken extends TypeToken<List<ParamInfo>> {
	final UpdateOrderActivity activity;
	UpdateOrderParamListTypeToken(UpdateOrderActivity a) {
		this.activity = a;
	}
}
