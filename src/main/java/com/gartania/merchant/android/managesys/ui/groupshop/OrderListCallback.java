/*
 * HTTP callback for group-buy order list requests. On either outcome it first stops the list's
 * pull-to-refresh and load-more animations. On success it hands the reply text to the order
 * activity. On failure it shows the error inside the list area, with the no-order picture. The
 * request type given at construction picks the success branch.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class OrderListCallback extends RequestCallBack<String> {
    final GroupShopOrderActivity activity;
    private int requestType;

    public OrderListCallback(GroupShopOrderActivity activity, int type) {
        this.activity = activity;
        this.requestType = type;
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
        // Only type 1 is handled; for any other type the reply is dropped and the loading
        // indicator is left as it was.
        switch (this.requestType) {
            case 1:
                MerchantUtils.logDebug(getClass(), "QUERY_MERCHANT_ORDER: " + responseInfo.result);
                this.activity.handleOrderResponse(responseInfo.result);
                LoadingHelper.hideLoading();
                break;
        }
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.hideLoading();
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
        MerchantUtils.showLoadingList(this.activity,
                this.activity.orders, MerchantUtils.getErrorMessage(error, msg),
                R.drawable.ic_no_order, this.activity.listView, this.activity);
    }
}
