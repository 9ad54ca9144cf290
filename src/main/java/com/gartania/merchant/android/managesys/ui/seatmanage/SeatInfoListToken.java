/*
 * Gson type token for List<SeatInfo>, letting a JSON array be read into seat objects; the activity
 * is only stored.
 */
package com.gartania.merchant.android.managesys.ui.seatmanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.SeatInfo;

import java.util.List;

class SeatInfoListToken extends TypeToken<List<SeatInfo>> {
	
	final SeatManageActivity activity;

	SeatInfoListToken(SeatManageActivity activity) {
		this.activity = activity;
	}

}
