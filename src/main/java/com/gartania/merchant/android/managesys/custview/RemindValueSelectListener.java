/*
 * Takes the name at the menu position from owner.enumNames, not the given text. It shows and
 * stores that name as the condition value, then closes the enum menu.
 */
package com.gartania.merchant.android.managesys.custview;

/**
 * 枚举值选择事件处理类
 */
class RemindValueSelectListener implements OnPopItemSelectedListener {

	final RemindSettingItemView owner;
	
	RemindValueSelectListener(RemindSettingItemView remindItemView) {
		this.owner = remindItemView;
	}
	
	@Override
	public void onSelected(String text, int position) {
		String remindValue = owner.enumNames.get(position);
		owner.selectValueView.setText(remindValue);
		owner.conditionInfo.setConditionValue(remindValue);
		
		owner.enumMenu.dismiss();
	}

}
