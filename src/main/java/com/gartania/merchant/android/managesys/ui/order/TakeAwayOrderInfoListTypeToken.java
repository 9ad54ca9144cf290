/*
 * Gson type token for reading a JSON array into a List<OrderInfoNew>, keeping the
 * TakeAwayOrderActivity passed in.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;

import java.util.List;

/**
 * Gson的List解析
 *
 */
class TakeAwayOrderInfoListTypeToken extends TypeToken<List<OrderInfoNew>> {
	final TakeAwayOrderActivity activity;
	TakeAwayOrderInfoListTypeToken(TakeAwayOrderActivity a) {
		this.activity = a;
	}
}
