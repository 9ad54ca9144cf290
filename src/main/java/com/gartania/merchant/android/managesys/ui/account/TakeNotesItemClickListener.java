/*
 * Opens TakeNotesDetailsActivity for the tapped history row. It reads the record at that position
 * from the activity's notesList and passes its withdrawId as an intent extra.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gartania.merchant.android.managesys.bean.TakeNotesInfo;

/**
 * 提现记录ItemClickListener.
 */
class TakeNotesItemClickListener implements AdapterView.OnItemClickListener
{
    final TakeNotesActivity activity;

    TakeNotesItemClickListener(TakeNotesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // 转向提现详情
        if (activity.notesList != null && activity.notesList.get(position) != null)
        {
            Intent intent = new Intent(activity, TakeNotesDetailsActivity.class);
            // The details screen reads this extra with getLongExtra, so the id is found there only
            // if it is stored as a long.
            intent.putExtra("withdrawId", activity.notesList.get(position).getWithdrawId());
            activity.startActivity(intent);
        }
    }
}
