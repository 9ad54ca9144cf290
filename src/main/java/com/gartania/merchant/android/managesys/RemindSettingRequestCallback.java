/*
 * Routes replies for the reminder settings screen by requestType. Type 1 parses the current
 * settings, 2 handles the save result, 3 loads condition types and 4 loads relation options. Types
 * 3 and 4 copy parsed data into the activity's existing lists in place, so other holders of those
 * list references see the new contents. Pending flags let a user action that needed the data
 * continue once it arrives.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.bean.RemindConditionType;
import com.gartania.merchant.android.managesys.util.LoadingHelper;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.List;

class RemindSettingRequestCallback extends RequestCallBack<String> {
	final RemindSettingActivity activity;
	private int requestType;

	public RemindSettingRequestCallback(RemindSettingActivity poRemindSettingActivity, int mType) {
		super();
		this.activity = poRemindSettingActivity;
		this.requestType = mType;
	}

	@Override
	public void onFailure(HttpException e, String s) {
		LoadingHelper.dismiss();
		MerchantUtils.showToast(this.activity, MerchantUtils.getErrorMessage(e, s));
	}

	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		LoadingHelper.dismiss();
		switch (this.requestType) {
		default:
			break;
		case 1:
			MerchantUtils.log(getClass(), "REMIND_SETTING：" + responseInfo.result);
			this.activity.parseSettingInfo(responseInfo.result);
			break;
		case 2:
			MerchantUtils.log(getClass(), "SET_REMIND_SETTING：" + responseInfo.result);
			this.activity.handleSaveResponse(responseInfo.result);
			break;
		case 3: {
			LoadingHelper.dismiss();
			MerchantUtils.log(getClass(), "GET_REMIND_SETTING：" + responseInfo.result);
			// A null parse result skips everything below: the lists, bindData and any pending
			// addCondition are all left untouched.
			List localList = this.activity.parseConditionTypes(responseInfo.result);
			if (localList != null) {
				// conditionTypes is refilled only if it already exists. bindData and the pending
				// check still run when it is null.
				if (this.activity.conditionTypes != null) {
					this.activity.conditionTypes.clear();
					this.activity.conditionTypes.addAll(localList);
				}
				this.activity.bindData();
				// addCondition runs after bindData, so a condition the user asked for before the
				// types arrived uses the freshly bound data.
				if (this.activity.pendingConditionTypeLoad)
					this.activity.addCondition();
				// relationOptions gets each type's getConditionTypeVal in list order. For example,
				// three parsed types give three entries whose positions match conditionTypes.
				if (this.activity.relationOptions != null) {
					this.activity.relationOptions.clear();
					for (RemindConditionType localRemindConditionType : (List<RemindConditionType>) localList) {
						this.activity.relationOptions.add(localRemindConditionType.getConditionTypeVal());
					}
				}
			}
			break;
		}
		case 4: {
			MerchantUtils.log(getClass(), "GET_RELATIONSHIP_SETTING："
					+ responseInfo.result);
			// The relation list reply is parsed into ParaConfig items; a null result leaves the
			// menu data and any pending menu unchanged.
			List localList = this.activity
					.parseConditionList(responseInfo.result);
			if (localList != null) {
				if (this.activity.paraConfigs != null) {
					this.activity.paraConfigs.clear();
					this.activity.paraConfigs.addAll(localList);
				}
				// Labels are each config's getParamDesc, in the same order as paraConfigs, so a
				// menu index selects the matching config.
				if (this.activity.menuLabels != null) {
					this.activity.menuLabels.clear();
					for (ParaConfig localParaConfig : (List<ParaConfig>) localList) {
						this.activity.menuLabels.add(localParaConfig
								.getParamDesc());
					}
				}
				// A pending relation menu opens only after menuLabels is refilled.
				if (this.activity.pendingRelationLoad)
					this.activity.showRelationMenu();
			}
			break;
		}
		}
	}
}
