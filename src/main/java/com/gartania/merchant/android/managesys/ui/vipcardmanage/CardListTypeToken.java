/*
 * Captures the generic type List<MyCardInfo> through a TypeToken subclass, so Gson can deserialize
 * the card array returned by the server into typed card objects.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.MyCardInfo;

import java.util.List;

/**
 * 会员卡信息类型
 */
class CardListTypeToken extends TypeToken<List<MyCardInfo>> {
    
    /** 当前Activity实例 */
    final VIPCardListActivity activity;
    
    /**
     * 构造方法
     * @param activity 当前Activity实例
     */
    CardListTypeToken(VIPCardListActivity activity) {
        this.activity = activity;
    }

}
