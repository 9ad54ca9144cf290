/*
 * Handles the replies to the online customer chat's HTTP requests for OnlineCustomerActivity. On
 * either outcome it first dismisses the loading indicator and stops the list's refresh and
 * load-more animations. Success hands the raw body to handleSendResponse or handleLoadResponse,
 * depending on the request type. Failure marks a pending sent message as failed and picks an error
 * text. That text fills the status page when there are no records, and is a toast otherwise.
 */
package com.gartania.merchant.android.managesys.ui.software;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.http.conn.ConnectTimeoutException;

class OnlineMessageCallback extends RequestCallBack<String> {
    /**
     * Set once per request: 1 is a message send and 2 a message query. Any other value makes
     * onSuccess do nothing past the shared cleanup.
     */
    private int requestType;
    final OnlineCustomerActivity activity;

    OnlineMessageCallback(OnlineCustomerActivity activity, int requestType) {
        this.activity = activity;
        this.requestType = requestType;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        LoadingHelper.dismiss();
        // 关闭刷新动画
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();
        // isLoading is set while a send is pending. The newest record is taken to be that message
        // and gets sendingType 3, then the list scrolls to it.
        if (this.activity.isLoading) {
            this.activity.isLoading = false;
            if (this.activity.records != null && this.activity.adapter != null) {
                this.activity.records.get(this.activity.records.size() - 1).setSendingType(3);
                this.activity.adapter.notifyDataSetChanged();
            }
            this.activity.listView.setSelection(this.activity.records.size() - 1);
        }
        String s = this.activity.getResources().getString(R.string.error);
        s += msg;
        // The cause decides the text, and a connect or socket timeout wins first. Otherwise, when
        // d.a returns true, an unknown host gets hostErrorChk and anything else connectFailureChk.
        // When d.a returns false, netNotCon is used.
        Throwable throwable = error.getCause();
        String errMsg;
        // 判断是否是因为网络原因造成的连接失败
        if (throwable instanceof ConnectTimeoutException
            || throwable instanceof SocketTimeoutException) {
            errMsg = this.activity.getResources().getString(R.string.connTimeoutChk);
        } else if (com.lurencun.android.system.d.a(this.activity)) {
            if (throwable instanceof UnknownHostException) {
                errMsg = this.activity.getResources().getString(R.string.hostErrorChk);
            } else {
                errMsg = this.activity.getResources().getString(R.string.connectFailureChk);
            }
        } else {
            errMsg = this.activity.getResources().getString(R.string.netNotCon);
        }
        // 列表为空时显示失败页面，否则只提示
        if (this.activity.records == null || this.activity.records.isEmpty()) {
            this.activity.showStatus(errMsg, R.drawable.icon_logo);
        } else {
            MerchantUtils.showToastText(this.activity, errMsg);
        }

    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        LoadingHelper.dismiss();
        // 关闭刷新动画
        this.activity.listView.stopRefresh();
        this.activity.listView.stopLoadMore();

        switch (requestType) {
            case 1: // 发送消息
                MerchantUtils.logDebug(this.getClass(), "SEND_MESSAGE" + responseInfo.result);
                // Only the send path clears isLoading here; a query leaves it as it was.
                this.activity.isLoading = false;
                this.activity.handleSendResponse(responseInfo.result);
                break;
            case 2: // 查询消息
                MerchantUtils.logDebug(this.getClass(), "QRY_MESSAGE" + responseInfo.result);
                this.activity.handleLoadResponse(responseInfo.result);
                break;
            default:
                break;
        }
    }

}
