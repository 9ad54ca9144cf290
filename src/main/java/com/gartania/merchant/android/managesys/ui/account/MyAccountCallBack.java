/*
 * Handles the reply to a MyAccountActivity HTTP request. A failure hides the loading overlay and
 * shows the error as a toast. A success with request type 1 logs the raw body and passes it to the
 * activity's parseAccountResponse.
 */
package com.gartania.merchant.android.managesys.ui.account;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 我的账户RequestCallBack.
 */
class MyAccountCallBack extends RequestCallBack<String>
{
    final MyAccountActivity activity;
    private int requestType;

    public MyAccountCallBack(MyAccountActivity activity, int requestType)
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
        // Only request type 1 is parsed, and any other type falls through. The overlay is hidden
        // after the switch, so it stays visible while parseAccountResponse runs.
        switch (requestType)
        {
            case 1:
                MerchantUtils.logDebug(getClass(), "MY_ACCOUNT_INFO：" + responseInfo.result);
                activity.parseAccountResponse(responseInfo.result);
                break;
        }
        // 隐藏loading界面
        LoadingHelper.hideLoading();
    }

}
