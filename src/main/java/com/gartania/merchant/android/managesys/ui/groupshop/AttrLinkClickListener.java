package com.gartania.merchant.android.managesys.ui.groupshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * 团购订单详情中链接类商品属性的点击：用浏览器打开视图 tag 中的链接地址
 */
class AttrLinkClickListener implements View.OnClickListener {
    final Activity activity;

    AttrLinkClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag())));
    }
}
