/*
 * Handles the reply to TakeNotesActivity's history request. Both paths hide the loading overlay
 * first. On failure, the error is shown through showLoadingList with the activity's notesList and
 * the activity as the reload listener, so the screen shows a no-data state and onReload can retry.
 * On success, request type 1 passes the body to parseNotes.
 */
package com.gartania.merchant.android.managesys.ui.account;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

/**
 * 提现记录RequestCallBack.
 */
class TakeNotesCallBack extends RequestCallBack<String>
{
    final TakeNotesActivity activity;
    private int requestType;

    public TakeNotesCallBack(TakeNotesActivity activity, int requestType)
    {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(HttpException e, String s)
    {
        // 隐藏loading界面
        LoadingHelper.hideLoading();

        // 提示错误消息
        MerchantUtils.showLoadingList(activity, activity.notesList, MerchantUtils.getErrorMessage(e, s),
                R.drawable.sign_nodata, null, activity);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo)
    {
        // 隐藏loading界面
        LoadingHelper.hideLoading();

        // Any other request type is ignored after the overlay has been hidden.
        switch (requestType)
        {
            case 1:
                MerchantUtils.logDebug(getClass(), "TAKE_NOTES：" + responseInfo.result);
                activity.parseNotes(responseInfo.result);
                break;
        }
    }

}
