/*
 * Adds nothing to LinkClickListener, so a click opens the URI held in the view's tag.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.app.Activity;

/**
 * 团购订单详情中链接类商品属性的点击：同LinkClickListener，用浏览器打开视图 tag 中的链接地址
 */
class AttrLinkClickListener extends LinkClickListener {

    AttrLinkClickListener(Activity activity) {
        super(activity);
    }
}
