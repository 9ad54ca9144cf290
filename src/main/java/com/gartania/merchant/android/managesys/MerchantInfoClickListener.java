/*
 * Any click on a view it is registered with reloads merchant details through
 * MerchantInfoActivity.loadMerchantInfo.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;

/**
 * 商家信息点击事件
 * 
 * 
 */
class MerchantInfoClickListener implements View.OnClickListener {
	
	final MerchantInfoActivity activity;

	MerchantInfoClickListener(MerchantInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.loadMerchantInfo();
	}
}
