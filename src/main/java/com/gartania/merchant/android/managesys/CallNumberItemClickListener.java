/*
 * Turns a tap on the call list into a call request for that row's queue id and current sequence,
 * or shows an error toast when the row cannot be used.
 */
package com.gartania.merchant.android.managesys;

import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.util.MerchantUtils;

/**
 * 点击列表项实现叫号
 * 
 * 
 */
class CallNumberItemClickListener implements AdapterView.OnItemClickListener {

	final CallNumberActivity activity;

	CallNumberItemClickListener(CallNumberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

		// 索引变换
		position--;

		// Rows whose current sequence is empty or the literal "null" are rejected the same way as
		// out-of-range taps.
		if (activity.callNumbers != null && !activity.callNumbers.isEmpty()
				&& position >= 0
				&& position < activity.callNumbers.size()
				&& !"".equals(activity.callNumbers.get(position)
						.getCurrentQueueSeq())
				&& !"null".equals(activity.callNumbers.get(position)
						.getCurrentQueueSeq())) {

			activity.callNumber(
					activity.callNumbers.get(position).getQueueId(),
					activity.callNumbers.get(position).getCurrentQueueSeq());
		} else {
			MerchantUtils.showToastText(activity,
					activity.getString(R.string.CALL_ERROR));
		}

	}

}
