/*
 * Gson type token for reading a JSON array of order states into a List<ParamInfo>, keeping the
 * TakeAwayOrderActivity.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.ParamInfo;

import java.util.List;

/**
 * 订单状态的List解析
 *
 */
class TakeAwayParamListTypeToken extends TypeToken<List<ParamInfo>> {
	final TakeAwayOrderActivity activity;
	
	TakeAwayParamListTypeToken(TakeAwayOrderActivity a) {
		this.activity = a;
	}
}
