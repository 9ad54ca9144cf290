/*
 * Gson type token for reading a JSON array into a List<MyCardInfo>, which also keeps the
 * SendCardActivity passed to its constructor.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;

import java.util.List;

/**
 * 拥有卡片列表 List parsing
 *
 */
class MyCardListTypeToken extends TypeToken<List<MyCardInfo>> {
	final SendCardActivity activity;
	MyCardListTypeToken(SendCardActivity a) {
		this.activity = a;
	}
}
