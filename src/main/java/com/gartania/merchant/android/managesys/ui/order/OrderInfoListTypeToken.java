/*
 * Gson type token for reading a JSON array into a List<OrderInfoNew>, which also keeps the
 * OrderListActivity passed in.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;

import java.util.List;

/**
 * 适用于Gson的List<OrderInfoNew>解析
 *
 */
class OrderInfoListTypeToken extends TypeToken<List<OrderInfoNew>> {
	final OrderListActivity activity;
	OrderInfoListTypeToken(OrderListActivity a) {
		this.activity = a;
	}
}
