/*
 * Handles replies to the remind item view's requests, by the type given at construction: 1 loads
 * the enum list, 2 deletes a remind. Every reply first dismisses the loading indicator. Type 1
 * parses the body through the owner and appends the enums to the static list on
 * RemindSettingActivity. It opens the enum menu only when that list is non-empty. Type 2 reads
 * returnMsg and, on "true", tells deleteCondition to drop the row at the owner's index.
 */
package com.gartania.merchant.android.managesys.custview;

import android.app.Activity;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.RemindSettingActivity;
import com.gartania.merchant.android.managesys.bean.RemindEnmu;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求回调类型
 * 1、查询提醒异常枚举类型
 * 2、删除提醒
 */
class RemindRequestCallback extends RequestCallBack<String> {
	
	final RemindSettingItemView owner;
	
	private int requestType;
	
	public RemindRequestCallback(RemindSettingItemView remindSettingItemView, int type) {
		this.owner = remindSettingItemView;
		this.requestType = type;
	}

	@Override
	public void onFailure(HttpException err, String msg) {
		LoadingHelper.dismiss();
		// owner.context must be an Activity for these casts.
		MerchantUtils.showShortToast((Activity) owner.context, MerchantUtils.getErrorMessage(err, msg));//使用辅助类方法
	}

	@Override
	public void onSuccess(ResponseInfo<String> info) {
		LoadingHelper.dismiss();
		switch (requestType) {
		case 1:
			MerchantUtils.logDebug(getClass(), "onSuccess = " + info.result);
			// Appends rather than replaces, so the static list grows with each type 1 reply.
			List<RemindEnmu> remindEnums = owner.parseEnums(info.result);
			if (RemindSettingActivity.remindEnumList == null) {
				RemindSettingActivity.remindEnumList = new ArrayList<RemindEnmu>();
			}
			if (null != remindEnums) {
				//加载到内存
				RemindSettingActivity.remindEnumList.addAll(remindEnums);
			}
			if (RemindSettingActivity.remindEnumList == null || RemindSettingActivity.remindEnumList.isEmpty()) {
				return;
			}
			owner.showEnumMenu();
			break;
		case 2:
			try {
				JSONObject result = new JSONObject(info.result);
				String isSuccess = MerchantUtils.getJsonString(result, "returnMsg");
				// Success is only the exact string "true"; any other value shows the failure
				// toast.
				if ("true".equals(isSuccess)) {
					MerchantUtils.showShortToast((Activity) owner.context, owner.context.getString(R.string.remind_delete_success));
					//回调删除该请求
					owner.deleteCondition.onSelectPosition(owner.index);
				} else {
					//执行失败反馈给用户
					MerchantUtils.showShortToast((Activity) owner.context, owner.context.getString(R.string.remind_delete_failed));
				}
			} catch (JSONException e1) {
				// A body that is not JSON shows the operate_disabled message instead.
				MerchantUtils.showShortToast((Activity) owner.context, owner.context.getString(R.string.operate_disabled));
				e1.printStackTrace();
			}
			break;
		}
	}
}
