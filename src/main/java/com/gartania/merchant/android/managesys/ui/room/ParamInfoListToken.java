/*
 * Captures List<ParamInfo> as a runtime type so Gson can turn a JSON array into a list of
 * ParamInfo objects.
 */
package com.gartania.merchant.android.managesys.ui.room;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.ParamInfo;

import java.util.List;

class ParamInfoListToken extends TypeToken<List<ParamInfo>> {
   final RoomOrderActivity activity;

   ParamInfoListToken(RoomOrderActivity activity) {
      this.activity = activity;
   }
}
