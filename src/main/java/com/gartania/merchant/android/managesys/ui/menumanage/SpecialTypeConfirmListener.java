/*
 * On dialog confirm, rebuilds specialTypeText from the param1 values of the checked special types
 * and shows the result in specialTypeView.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.bean.DishSpecialType;

class SpecialTypeConfirmListener implements DialogInterface.OnClickListener {
	final MenuManageModifyActivity activity;
	SpecialTypeConfirmListener(MenuManageModifyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.dishSpecialTypes != null) {
			// The buffer is reused and emptied, so repeated confirms do not append to the earlier
			// text.
			if (activity.specialTypeText == null) {
				activity.specialTypeText = new StringBuffer();
			} else {
				activity.specialTypeText.setLength(0);
			}
			for (int i = 0; i < activity.dishSpecialTypes.size(); i++) {
				// Null entries and entries without param1 are skipped; for example, checked values
				// A and C give "A C " with a trailing space.
				if (activity.dishSpecialTypes.get(i) != null
						&& activity.dishSpecialTypes.get(i).getParam1() != null) {
					if (activity.dishSpecialTypes.get(i).isCheck()) {
						activity.specialTypeText.append(
								new StringBuilder(String.valueOf(activity.dishSpecialTypes
										.get(i).getParam1()))
										.append(" ").toString()); // 用空格隔开
					}
				}
			}
			activity.specialTypeView.setText(activity.specialTypeText
					.toString());
		}
	}
}
