/*
 * Applies a chosen condition type to the owning remind item view. The menu position indexes
 * owner.conditionTypes, and the entry's valueType switches the row between a text input and an
 * enum selector. The condition's value is cleared, its type fields are copied from the entry, and
 * the relation menu closes.
 */
package com.gartania.merchant.android.managesys.custview;

import android.view.View;

import com.gartania.merchant.android.managesys.bean.RemindConditionType;

/**
 * 提醒条件类型选择事件处理类
 */
class RemindTypeSelectListener implements OnPopItemSelectedListener {

	final RemindSettingItemView owner;
	
	RemindTypeSelectListener(RemindSettingItemView remindItemView) {
		this.owner = remindItemView;
	}
	
	@Override
	public void onSelected(String text, int position) {
		owner.typeView.setText(text);
		RemindConditionType checkInfo = owner.conditionTypes.get(position);
		if (null != checkInfo) {
			String valueType = checkInfo.getValueType();
			if ("INPUT".equals(valueType)) {
				//选择框或者输入框的显示、隐藏
				owner.selectValueView.setVisibility(View.GONE);
				owner.arrowView.setVisibility(View.GONE);
				owner.inputView.setVisibility(View.VISIBLE);
				// Removing before adding keeps the watcher attached once, however often INPUT is
				// chosen.
				owner.inputView.removeTextChangedListener(owner.inputWatcher);
				owner.inputView.addTextChangedListener(owner.inputWatcher);
			} else if ("SELECT".equals(valueType)) {
				owner.inputView.setVisibility(View.GONE);
				owner.selectValueView.setVisibility(View.VISIBLE);
				owner.selectValueView.setOnClickListener(owner);
				owner.arrowView.setVisibility(View.VISIBLE);
			}
			//初始化数据
			owner.conditionInfo.setConditionValue("");
			 
			owner.conditionInfo.setValueType(valueType);
			owner.conditionInfo.setConditionType(checkInfo.getConditionType());
			owner.conditionInfo.setConditionTypeVal(checkInfo.getConditionTypeVal());
			owner.conditionInfo.setRemindConditionId(checkInfo.getRemindConditionId());
		}
		// Runs even when the list holds null at that position.
		owner.relationMenu.dismiss();
	}
}
