/*
 * Handles the reply to the settings screen's HTTP queries. Both outcomes dismiss the loading
 * indicator. Failure picks a toast from the error's cause. A non-empty success body is passed on
 * by request type, and only type 6 reaches handleUpdateResponse.
 */
package com.gartania.merchant.android.managesys.ui.software;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class SettingsQueryCallback extends RequestCallBack<String> {
    final SoftwareSettingsActivity activity;
    private int requestType;

    public SettingsQueryCallback(SoftwareSettingsActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.dismiss();
        // Timeouts come first. Otherwise d.a decides: connectFailureChk when it returns true,
        // netNotCon when false. Unlike OnlineMessageCallback, an unknown host gets no message of
        // its own.
        Throwable throwable = error.getCause();
        // 判断是否是因为网络原因造成的连接失败
        if (throwable instanceof ConnectTimeoutException
                || throwable instanceof SocketTimeoutException) {
            MerchantUtils.showToastText(this.activity,
                    this.activity.getString(R.string.connTimeoutChk));
        } else if (com.lurencun.android.system.d.a(this.activity)) {
            MerchantUtils.showToastText(this.activity,
                    this.activity.getString(R.string.connectFailureChk));
        } else {
            MerchantUtils.showToastText(this.activity,
                    this.activity.getString(R.string.netNotCon));
        }
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        MerchantUtils.logDebug(this.getClass(), "result=" + responseInfo.result);
        LoadingHelper.dismiss();
        // An empty body shows dataError whatever the type. A non-empty body for a type other than
        // 6 is dropped without a message.
        if (!"".equals(responseInfo.result)) {
            switch (requestType) {
                case 6: // 版本更新
                    this.activity.handleUpdateResponse(responseInfo.result);
                    break;
                default:
                    break;
            }
        } else {
            MerchantUtils.showToastText(this.activity, this.activity.getString(R.string.dataError));
        }

    }
}
