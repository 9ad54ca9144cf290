/*
 * Subclassing TypeToken captures List<GroupponSoldInfo> as a runtime Type, so Gson can parse a
 * JSON array straight into that list.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.GroupponSoldInfo;

import java.util.List;

class GroupponSoldListTypeToken extends TypeToken<List<GroupponSoldInfo>> {
	final GroupponSoldInfoActivity activity;
	GroupponSoldListTypeToken(final GroupponSoldInfoActivity activity) {
		this.activity = activity;
	}
}
