/*
 * Receives the HTTP response of a request made by CouponCheckActivity and closes the loading
 * indicator in every case. A failure becomes a toast built from the exception and message, while a
 * success with request code 1 is logged and passed to the activity's handleResponse.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CouponCheckCallback extends RequestCallBack<String> {
    private int requestCode;
    final CouponCheckActivity activity;
    public CouponCheckCallback(CouponCheckActivity activity1, int requestCode) {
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
        // Codes other than 1 are ignored, so the caller must construct this callback with 1 for
        // the response to be handled.
        switch (requestCode) {
            case 1:
                MerchantUtils.logDebug(getClass(), "COUPON_CHECK_REQUEST：" + responseInfo.result);
                activity.handleResponse(responseInfo.result);
                break;
            default:
                break;
        }
    }
}
