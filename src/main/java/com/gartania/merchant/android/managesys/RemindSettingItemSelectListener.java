/*
 * Applies a relation choice from the popup. The shown text goes into relationValueView, and the
 * matching ParaConfig's value is stored both in conditionRelation and as that view's tag. The
 * index lines up only because the loading callback fills paraConfigs and menuLabels from one list
 * in the same order.
 */
package com.gartania.merchant.android.managesys;

import com.gartania.merchant.android.managesys.bean.ParaConfig;
import com.gartania.merchant.android.managesys.custview.OnPopItemSelectedListener;

class RemindSettingItemSelectListener implements OnPopItemSelectedListener {
	final RemindSettingActivity activity;

	RemindSettingItemSelectListener(
			RemindSettingActivity poRemindSettingActivity) {
		this.activity = poRemindSettingActivity;
	}

	@Override
	public void onSelected(String paramString, int paramInt) {
		this.activity.relationValueView.setText(paramString);
		this.activity.conditionRelation = this.activity.paraConfigs
				.get(paramInt).getParamValue();
		this.activity.relationValueView
				.setTag(this.activity.paraConfigs.get(paramInt)
						.getParamValue());
	}
}
