/*
 * A TypeToken subclass that records the List<MerchantInfo> type, so Gson can turn the
 * related-merchant JSON array into MerchantInfo objects.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.MerchantInfo;

import java.util.List;

class MerchantListTypeToken extends TypeToken<List<MerchantInfo>> {
    final CouponListDetailsActivity activity;
    MerchantListTypeToken(CouponListDetailsActivity activity1) {
        this.activity = activity1;
    }
}
