/*
 * Routes the result of one order-screen HTTP request back to UpdateOrderActivity, choosing the
 * handler by the integer code given at construction. A failure hides the loading indicator and
 * shows the error as a toast. A success passes the raw response string to the activity method that
 * matches the code.
 */
package com.gartania.merchant.android.managesys.ui.order;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 订单管理网络请求回调器
 */
class UpdateOrderCallback extends RequestCallBack<String> {

    /**
     * Only codes 1, 2, 4 and 5 are handled; for any other code onSuccess does nothing, and the
     * loading indicator is left up.
     */
    private int requestType;
    final UpdateOrderActivity activity;

    public UpdateOrderCallback(UpdateOrderActivity activity,
            int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }
    
    @Override
    public void onFailure(HttpException exception, String msg) {
        LoadingHelper.dismiss();
        MerchantUtils.showToastText(activity,
                MerchantUtils.getErrorMessage(exception, msg));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        switch (requestType) {
            case 1: // 预定订单 -- 获取座位信息
                LoadingHelper.dismiss();
                MerchantUtils.logDebug(getClass(), "GET_SEAT_INFO: " + responseInfo.result);
                activity.parseSeats(responseInfo.result);
                break;
            // Unlike the other cases, this one does not dismiss the loading indicator, so it stays
            // visible after the seat types are handed over.
            case 2: // 预定订单 -- 获取座位类型
                MerchantUtils.logDebug(getClass(), "GET_SEAT_TYPE: " + responseInfo.result);
                activity.loadStatusList(responseInfo.result);
                break;
            case 4: // 预定订单 -- 获取菜品信息
                LoadingHelper.dismiss();
                MerchantUtils.logDebug(getClass(), "FOOD_INFO: " + responseInfo.result);
                activity.loadMenu(responseInfo.result);
                break;
            case 5: // 预定订单 -- 提交订单
                LoadingHelper.dismiss();
                MerchantUtils.logDebug(getClass(), "UPDATE_ORDER: " + responseInfo.result);
                activity.onOrderUpdated(responseInfo.result);
                break;
        }
    }
}
