/*
 * Records the tapped queue and, if that row has a queue id, stores the id in lastQueueId and opens
 * InputPhoneNumActivity for a result with request code 3.
 */
package com.gartania.merchant.android.managesys;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 点击列表项实现排队取号
 * 
 * 
 */
class ChooseQueueItemClickListener implements AdapterView.OnItemClickListener {
	
	final ChooseQueueActivity activity;

	ChooseQueueItemClickListener(ChooseQueueActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// 获取选中项队列id
		activity.selectedIndex = position;
		if (activity.queueList != null && activity.queueList.get(position) != null) {
			Long temp = activity.queueList.get(position).getQueueId();
			if (temp != null) {
				activity.lastQueueId = (activity.queueList.get(position).getQueueId());
				Intent intent = new Intent();
				intent.setClass(activity, InputPhoneNumActivity.class);

				activity.startActivityForResult(intent, 3);
			}
		}
	}

}
