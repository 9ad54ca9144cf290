/*
 * A TypeToken subclass that captures the generic type List<DiscountInfo>, so Gson can deserialise
 * a JSON array into DiscountInfo objects.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;

import java.util.List;

class DiscountListTypeToken extends TypeToken<List<DiscountInfo>> {
    final CouponActivity activity;
    DiscountListTypeToken(CouponActivity couponActivity) {
        this.activity = couponActivity;
    }
}
