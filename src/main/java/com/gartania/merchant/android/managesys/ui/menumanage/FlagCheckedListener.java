/*
 * Checkbox handler that sets the modify activity's takeAwayFlag to the string "Y" when checked and
 * "N" when unchecked.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.widget.CompoundButton;

class FlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MenuManageModifyActivity activity;
	
	FlagCheckedListener(MenuManageModifyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.takeAwayFlag = "Y";
		} else {
			activity.takeAwayFlag = "N";
		}

	}
}
