/*
 * Checkbox handler that sets the modify activity's discountFlag to "Y" when checked and "N" when
 * unchecked, on every check state change.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.widget.CompoundButton;

class SecondFlagCheckedListener implements CompoundButton.OnCheckedChangeListener {
	final MenuManageModifyActivity activity;
	
	SecondFlagCheckedListener(MenuManageModifyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			activity.discountFlag = "Y";
		} else {
			activity.discountFlag = "N";
		}
	}
}
