/*
 * Returns the HTTP reply of CouponDetailsActivity's write-off request to that activity. The
 * loading indicator is dismissed on both paths. A failure becomes a toast built from the exception
 * and message, and a success is logged and handed to handleUseResult.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CouponUseCallback extends RequestCallBack<String> {
    private int requestCode;
    final CouponDetailsActivity activity;

    public CouponUseCallback(CouponDetailsActivity couponDetailsActivity, int requestCode) {
        this.activity = couponDetailsActivity;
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
        // Only code 2, the value CouponDetailsActivity sends, is dispatched; any other code is
        // dropped.
        switch (requestCode) {
            case 2:
                MerchantUtils.logDebug(getClass(), "COUPON_USE：" + responseInfo.result);
                activity.handleUseResult(responseInfo.result);
                break;
            default:
                break;
        }
    }
}
