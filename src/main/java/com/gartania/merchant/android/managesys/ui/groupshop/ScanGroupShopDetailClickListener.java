/*
 * On click, builds a check-code verification request from the activity's checkCode and the current
 * merchant id. It sends that request through the activity's sendRequest as request type 2.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.view.View;

import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;

class ScanGroupShopDetailClickListener implements View.OnClickListener {
	final ScanGroupShopDetailActivity activity;

	ScanGroupShopDetailClickListener(final ScanGroupShopDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		RequestParams params = activity.dataHelper.verifyCheckCodeV2(activity.checkCode,
					MerchantUtils.getMerchantId());
		
		activity.sendRequest(params, 2);
			
	}
}
