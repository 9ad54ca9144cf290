/*
 * Gives Gson the generic List<MerchantEstimateInfo> type, so parseEstimateList can turn the
 * returnMsg JSON array into review objects.
 */
package com.gartania.merchant.android.managesys.ui.estimate;

import com.google.gson.reflect.TypeToken;
import com.gartania.merchant.android.managesys.bean.MerchantEstimateInfo;

import java.util.List;

class EstimateListTypeToken extends TypeToken<List<MerchantEstimateInfo>> {
	final MerchantEstimateActivity activity;

	EstimateListTypeToken(MerchantEstimateActivity mActivity) {
		activity = mActivity;
	}
}
