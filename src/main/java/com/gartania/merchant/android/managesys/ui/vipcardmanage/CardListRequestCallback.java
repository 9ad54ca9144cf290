/*
 * Receives the HTTP response for card-list requests sent by the list activity. Both outcomes first
 * close the loading indicator. A failure puts an error text into the list's empty-state view. A
 * success is routed by the request code given at construction, and code 1 hands the raw response
 * text to the activity's parser.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 会员卡列表发送请求的网络回调接口
 */
class CardListRequestCallback extends RequestCallBack<String> {
    
    /**
     * Activity whose list, parser and empty-state view this callback drives.
     */
    final VIPCardListActivity activity;
    
    /** 请求信息代码 */
    private int requestType;
    
    /**
     * 构造方法
     * @param activity 当前Activity实例
     * @param requestType 请求信息代码
     */
    public CardListRequestCallback(VIPCardListActivity activity, int requestType) {
        this.activity = activity;
        // Chosen by the sender; onSuccess acts only on the value 1.
        this.requestType = requestType;
    }

    /**
     * 发送请求失败
     * @param error 参数错误消息
     * @param msg 错误消息
     */
    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.dismissLoading();
        // The activity is passed both as context and as the last argument, which it can fill
        // because it implements RefreshListener.
        MerchantUtils.showLoadingList(activity, activity.cardList, MerchantUtils.getErrorMessage(error, msg), R.drawable.selector_add_card, null, activity);
    }

    /**
     * 发送请求成功
     * @param responseInfo 返回结果
     */
    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LoadingHelper.dismissLoading();
        // Any code other than 1 is ignored after the loading indicator closes.
        switch (requestType) {
        case 1:
            MerchantUtils.logDebug(getClass(), "USER_CARD：" + responseInfo.result);
            activity.parseCardList(responseInfo.result);
            break;
        }
    }
    
}
