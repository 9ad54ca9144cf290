/*
 * Delivers the HTTP result of CouponActivity's coupon list request to that activity. Each outcome
 * dismisses the loading indicator and stops both the load-more and refresh animations of the
 * activity's list view, so that view must exist before a request is sent.
 */
package com.gartania.merchant.android.managesys.ui.couponmanage;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class CouponListCallback extends RequestCallBack<String> {
    private int requestCode;
    final CouponActivity activity;

    public CouponListCallback(CouponActivity couponActivity, int requestCode) {
        this.activity = couponActivity;
        this.requestCode = requestCode;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.dismissLoading();
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // On failure, the activity's discounts list, the error text and a no-network image go to
        // showLoadingList together with the list view and the activity.
        MerchantUtils.showLoadingList(activity, activity.discounts, MerchantUtils.getErrorMessage(error, msg), R.drawable.ic_no_network, activity.listView, activity);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LoadingHelper.dismissLoading();
        activity.listView.stopLoadMore();
        activity.listView.stopRefresh();
        // Only code 1 reaches handleResponse; other codes just end the loading state.
        switch (requestCode) {
            case 1:
                MerchantUtils.logDebug(getClass(), "COUPON_LIST: " + responseInfo.result);
                activity.handleResponse(responseInfo.result);
                break;
            default:
                break;
        }
    }
}
