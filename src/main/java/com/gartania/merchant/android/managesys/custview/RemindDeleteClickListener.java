/*
 * Handles the delete confirmation dialog. A condition with a null or empty remind id is removed at
 * once through the owner's deleteCondition listener. One with an id sends a type 2 request, and
 * its callback removes the row after the server confirms.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.DialogInterface;

import com.lidroid.xutils.http.RequestParams;

/**
 * 删除按钮点击事件处理类
 */
class RemindDeleteClickListener implements DialogInterface.OnClickListener {

	final RemindSettingItemView owner;
	
	RemindDeleteClickListener(RemindSettingItemView remindItemView) {
		this.owner = remindItemView;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (null == owner.conditionInfo.getRemindId() || "".equals(owner.conditionInfo.getRemindId())) {
			owner.deleteCondition.onSelectPosition(owner.index);
		} else {
			String remindId = owner.conditionInfo.getRemindId();
			RequestParams params = owner.repository.queryRemind(remindId);
			// 2: delete request
			owner.requestData(params, 2);
		}
	}
}
