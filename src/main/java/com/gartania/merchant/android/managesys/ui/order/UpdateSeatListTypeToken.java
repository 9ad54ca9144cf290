/*
 * Gson type token for reading a JSON array of seats into a List<UpdateSeatInfo>, keeping the
 * UpdateOrderActivity.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.UpdateSeatInfo;

import java.util.List;

/**
 * 适用于Gson的更换座位号List解析
 *
 */
class UpdateSeatListTypeToken extends TypeToken<List<UpdateSeatInfo>> {
	final UpdateOrderActivity activity;
	UpdateSeatListTypeToken(UpdateOrderActivity a) {
		this.activity = a;
	}
}
