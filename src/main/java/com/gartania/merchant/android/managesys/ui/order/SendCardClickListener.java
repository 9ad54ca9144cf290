/*
 * On click, hides the popup and reloads the card list from page 1 for the current merchant.
 * pageIndex is reset first so later paging continues from that page.
 */
package com.gartania.merchant.android.managesys.ui.order;

import android.view.View;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

 /**
  * 点击时从第一页重新加载
  *
  */
class SendCardClickListener implements View.OnClickListener {
	final SendCardActivity activity;
	
	SendCardClickListener(SendCardActivity a) {
		this.activity = a;
	}

	@Override
	public void onClick(View v) {
		activity.popup.hide();
		activity.pageIndex = 1;// 重置页数索引
		// 获取卡片管理列表
		activity.loadCardPage(activity.pageIndex, MerchantUtils.getMerchantId());
	}
			
}
