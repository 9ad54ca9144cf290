/*
 * Applies a tapped business-district row to AddressEditActivity. The row at that position in
 * subParams supplies businessDistrictCode and businessDistrictVal, the label is rewritten with the
 * new name, and areaDialog is closed.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

/**
 * 商圈列表项的点击事件处理
 * 
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	final AddressEditActivity activity;

	AddressItemClickListener(AddressEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View v, int position,
			long id) {
		// 商圈名称获取
		activity.businessDistrictCode = activity.subParams.get(position)
				.getParamValue();
		activity.businessDistrictVal = activity.subParams.get(position)
				.getParamDesc();

		activity.businessDistrictText.setText(activity.getString(R.string.business_district_label)
				+ "\t\t\t\t\t" + activity.businessDistrictVal);
		activity.areaDialog.dismiss();
	}
}
