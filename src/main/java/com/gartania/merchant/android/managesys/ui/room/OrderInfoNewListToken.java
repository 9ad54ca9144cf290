/*
 * Captures the generic type List<OrderInfoNew> at runtime so Gson can deserialize a JSON array
 * into that list type.
 */
package com.gartania.merchant.android.managesys.ui.room;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.OrderInfoNew;

import java.util.List;

class OrderInfoNewListToken extends TypeToken<List<OrderInfoNew>> {
   final RoomOrderActivity activity;

   OrderInfoNewListToken(RoomOrderActivity activity) {
      this.activity = activity;
   }
}
