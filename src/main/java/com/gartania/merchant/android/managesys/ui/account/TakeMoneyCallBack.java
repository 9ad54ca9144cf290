/*
 * Handles replies to TakeMoneyActivity's HTTP requests. Both paths hide the loading overlay first.
 * A failure becomes a toast. On success, request type 10 passes the body to parseWithdrawInfo and
 * type 11 passes it to handleWithdrawResult.
 */
package com.gartania.merchant.android.managesys.ui.account;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提现RequestCallBack.
 */
class TakeMoneyCallBack extends RequestCallBack<String>
{
    final TakeMoneyActivity activity;
    private int requestType;

    public TakeMoneyCallBack(TakeMoneyActivity activity, int requestType)
    {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(HttpException e, String s)
    {
        // 隐藏loading界面
        LoadingHelper.hideLoading();

        MerchantUtils.showToastText(activity, MerchantUtils.getErrorMessage(e, s));
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // 隐藏loading界面
        LoadingHelper.hideLoading();

        // Any other request type is ignored. Because the overlay is hidden before this switch, it
        // is already gone even if a parse method throws.
        switch (requestType)
        {
            case 10:
                MerchantUtils.logDebug(getClass(), "TAKE_MONEY：" + responseInfo.result);
                activity.parseWithdrawInfo(responseInfo.result);
                break;
            case 11:
                MerchantUtils.logDebug(getClass(), "TAKE_MONEY_CONFIRM：" + responseInfo.result);
                activity.handleWithdrawResult(responseInfo.result);
                break;
        }
    }

}
