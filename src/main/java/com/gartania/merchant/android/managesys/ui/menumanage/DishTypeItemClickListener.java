/*
 * Handles a pick in the dish type dialog by copying the chosen type's id into the modify
 * activity's dishType field. It also shows the type's name in dishTypeView and closes the dialog.
 */
package com.gartania.merchant.android.managesys.ui.menumanage;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.DishType;

class DishTypeItemClickListener implements AdapterView.OnItemClickListener {
	
	final MenuManageModifyActivity activity;
	
	DishTypeItemClickListener(MenuManageModifyActivity activity){
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// If the list or the picked entry is null, the selection stays unchanged and the dialog
		// stays open.
		if (activity.dishTypes != null
				&& activity.dishTypes.get(position) != null) {
			activity.dishType = activity.dishTypes.get(position)
					.getDishesTypeId();
			activity.dishTypeView.setText(((DishType) activity.dishTypes.get(position))
					.getDishesTypeName());
			if (activity.typeDialog != null) {
				activity.typeDialog.dismiss();
			}
		}

	}
}
