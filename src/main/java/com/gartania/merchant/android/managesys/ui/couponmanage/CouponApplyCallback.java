/*
 * Receives the HTTP result of the related-merchant list request made by CouponListDetailsActivity
 * and hands it back to that activity. Both outcomes first dismiss the shared loading indicator. A
 * failure becomes a toast, and a success is routed by the request code given at construction.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CouponApplyCallback extends RequestCallBack<String> {
    final CouponListDetailsActivity activity;
    private int requestCode;

    public CouponApplyCallback(CouponListDetailsActivity activity1, int requestCode) {
        this.activity = activity1;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.dismissLoading();
        MerchantUtils.showToastText(activity, MerchantUtils.getErrorMessage(error, msg));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LoadingHelper.dismissLoading();
        // Only code 1, the value CouponListDetailsActivity sends, reaches handleListResult; any
        // other code is dropped after the loading indicator closes.
        switch (requestCode) {
            case 1:
                MerchantUtils.logDebug(getClass(), "COUPON_APPLY" + responseInfo.result);
                activity.handleListResult(responseInfo.result);
                break;
            default:
                break;
        }
    }
}
