/*
 * Receives HTTP replies for the queue-clear settings screen, branching on the op chosen at
 * construction. Op 1 forwards the raw body to onRuleResponse. Op 2 reads returnMsg, then either
 * closes the screen or reports failure. On failure the exception's cause picks one of three
 * timeout messages. The loading indicator is closed on both paths.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lurencun.android.system.d;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

class QueueClearCallback extends RequestCallBack<String> {
	final QueueClearActivity activity;
	/**
	 * 1 loads the rule and 2 saves a change; any other value only logs and closes the loader.
	 */
	private int op;

	public QueueClearCallback(QueueClearActivity poQueueClearActivity, int op) {
		super();
		this.activity = poQueueClearActivity;
		this.op = op;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();

		// The timeout check looks at the wrapped cause, not at the HttpException itself. If the
		// cause is neither timeout type, the result of d.a on the activity chooses between the two
		// remaining messages.
		Throwable throwable = e.getCause();
		if ((throwable instanceof ConnectTimeoutException)
				|| (throwable instanceof SocketTimeoutException)) {
			MerchantUtils.showToast(this.activity,
					this.activity.getString(R.string.request_timeout));
		} else if (d.a(this.activity)) {
			MerchantUtils.showToast(this.activity,
					this.activity.getString(R.string.connect_server_timeout));
		} else {
			MerchantUtils.showToast(this.activity,
					this.activity.getString(R.string.connect_network_timeout));
		}
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		MerchantUtils.log(getClass(), "result=" + responseInfo.result);
		switch (this.op) {
		case 1:
			this.activity.onRuleResponse(responseInfo.result);
			break;
		case 2:
			String str1 = MerchantUtils.getJsonValue(responseInfo.result,
					"returnMsg");
			// Only the exact string "true" counts as success. A null, missing or differently cased
			// value shows the failure toast and keeps the screen open.
			if ((str1 != null) && ("true".equals(str1))) {
				MerchantUtils.showToast(this.activity, "队列清空条件修改成功");
				this.activity.finish();
			} else {
				MerchantUtils.showToast(this.activity, "队列清空条件修改失败");
			}
			break;
		}
		// This runs after the switch, so it fires for every op, including when op 2 has already
		// called finish.
		LoadingHelper.dismiss();
	}
}
