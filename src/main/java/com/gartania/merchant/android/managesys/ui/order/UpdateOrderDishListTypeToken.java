/*
 * Gson type token for reading a JSON array of dishes into a List<DishInfo>, keeping the
 * UpdateOrderActivity.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.DishInfo;

import java.util.List;

/**
 * 菜品列表List解析
 *
 */
class UpdateOrderDishListTypeToken extends TypeToken<List<DishInfo>> {
	final UpdateOrderActivity activity;
	UpdateOrderDishListTypeToken(UpdateOrderActivity a) {
		this.activity = a;
	}
}
