/*
 * A named Gson TypeToken subclass that keeps the generic type List<OnlineRecordInfo> at runtime,
 * so Gson can parse a JSON array of online records into typed objects.
 */
package com.gartania.merchant.android.managesys.ui.software;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.OnlineRecordInfo;

import java.util.List;

/**
 * 在线记录列表的解析类型
 */
class OnlineRecordListToken extends TypeToken<List<OnlineRecordInfo>> {

    final OnlineCustomerActivity activity;

    OnlineRecordListToken(OnlineCustomerActivity context) {
        activity = context;
    }
}
