/*
 * HTTP callback for a group-buy product detail request. A type 1 success passes the reply text to
 * the details activity's handleDetailResponse. A failure shows the query-failed message through
 * the activity's showError.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class ProductInfoCallback extends RequestCallBack<String> {
    final GroupShopDetailsActivity activity;
    private int requestType;

    public ProductInfoCallback(GroupShopDetailsActivity activity, int type) {
        this.activity = activity;
        this.requestType = type;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        switch (this.requestType) {
            case 1:
                MerchantUtils.logDebug(getClass(), "PRODUCT_INFO：=" + responseInfo.result);
                this.activity.handleDetailResponse(responseInfo.result);
                break;
        }
        // This call sits outside the switch, so the loader is hidden after a success of any
        // request type.
        LoadingHelper.hideLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        // The message and the exception are logged before the loader is hidden and the error is
        // shown.
        MerchantUtils.logDebug(getClass(), "onFailure = " + msg + ",error=" + error);
        LoadingHelper.hideLoading();
        this.activity.showError(this.activity.getString(R.string.query_failed), 0);
    }
}
