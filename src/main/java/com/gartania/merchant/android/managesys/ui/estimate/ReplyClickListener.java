/*
 * Handles the reply dialog's save button. Blank input only shows a hint toast. When the selected
 * review has a judge id, the text is stored in replyContent and posted with request type 4, so the
 * response reaches handleReplyResult.
 */
package com.gartania.merchant.android.managesys.ui.estimate;

import android.content.DialogInterface;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.http.RequestParams;

class ReplyClickListener implements DialogInterface.OnClickListener {
	final MerchantEstimateActivity activity;

	ReplyClickListener(MerchantEstimateActivity mActivity) {
		activity = mActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int whichButton) {
		if (activity.replyEdit == null
				|| "".equals(activity.replyEdit.getText().toString().trim())) {
			MerchantUtils.showToast(activity, R.string.edit_reply_hint);
		} else {
			if (activity.selectedIndex != -1
					&& activity.estimateList != null
					&& activity.estimateList.get(activity.selectedIndex) != null
					&& activity.estimateList.get(activity.selectedIndex)
							.getJudgeId() != null) {
				activity.replyContent = activity.replyEdit.getText().toString();
				// Straight double quotes in the text are sent as the full-width ” character, while
				// replyContent keeps the typed text for local display.
				RequestParams params = activity.dataHelper
						.submitJudgeRemark(String.valueOf(activity.estimateList
								.get(activity.selectedIndex).getJudgeId()),
						activity.replyContent.replace("\"", "”"));
				activity.sendRequest(params, 4);
			}
		}
	}

}
