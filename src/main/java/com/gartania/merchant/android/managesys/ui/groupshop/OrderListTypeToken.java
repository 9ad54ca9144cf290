/*
 * Gson type token that keeps the generic List of group-buy order list entries available at
 * runtime, so a JSON array can be parsed into that list type.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.GroupShopOrderListInfo;

import java.util.List;

/**
 * 团购商品订单列表
 */
class OrderListTypeToken extends TypeToken<List<GroupShopOrderListInfo>> {
    final GroupShopOrderActivity activity;

    OrderListTypeToken(GroupShopOrderActivity activity) {
        this.activity = activity;
    }
}
