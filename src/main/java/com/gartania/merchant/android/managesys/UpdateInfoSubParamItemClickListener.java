/*
 * Applies a merchant sub-type picked from the type dialog. It shows the chosen SubParam's
 * description in typeView, stores its value in merchantDetailType, then closes the dialog. The
 * list is captured at construction and indexed by position, so it must be the list the dialog
 * displays, in the same order.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.ParaConfig;

import java.util.List;

class UpdateInfoSubParamItemClickListener implements
		AdapterView.OnItemClickListener {
	final UpdateInfoActivity activity;
	/**
	 * Raw list whose elements are cast to ParaConfig.SubParam; any other element type throws
	 * ClassCastException on click.
	 */
	private final List subParams;

	UpdateInfoSubParamItemClickListener(
			UpdateInfoActivity poUpdateInfoActivity,
			List paramList) {
		this.activity = poUpdateInfoActivity;
		this.subParams = paramList;
	}

	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {
		this.activity.typeView
				.setText(((ParaConfig.SubParam) this.subParams.get(paramInt))
						.getParamDesc());
		this.activity.merchantDetailType = ((ParaConfig.SubParam) this.subParams
				.get(paramInt)).getParamValue();
		this.activity.typeDialog.dismiss();
	}
}
