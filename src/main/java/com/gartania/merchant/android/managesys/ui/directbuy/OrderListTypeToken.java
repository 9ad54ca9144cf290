/*
 * Captures the generic type List<OrderInfoNew> in a TypeToken subclass so that handleOrderResponse
 * can tell Gson what to deserialize into.
 */
package com.gartania.merchant.android.managesys.ui.directbuy;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;

import java.util.List;

class OrderListTypeToken extends TypeToken<List<OrderInfoNew>> {

	final DirectBuyOrderActivity activity;

	OrderListTypeToken(DirectBuyOrderActivity activity) {
		this.activity = activity;
	}

}
