/*
 * Lists queue entries, one row per QueueDetailInfo, showing the customer name, mobile number and
 * queue number with labels taken from string resources. Rows are recycled through a
 * QueueViewHolder stored as the view's tag. For a non-null entry, each of the three texts is
 * either set or cleared on every bind.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.QueueDetailInfo;

import java.util.ArrayList;

public class QueueAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<QueueDetailInfo> queues;

    private String mobileLabel;

    public QueueAdapter(Context context, ArrayList<QueueDetailInfo> queues) {

        this.context = context;
        this.queues = queues;

        // Resolved once here and put in front of every mobile number.
        mobileLabel = this.context.getString(R.string.queue_mobile_label);
    }

    @Override
    public int getCount() {

        // A null list is shown as empty.
        return queues == null ? 0 : queues.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position itself, not the entry.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup group) {

        QueueViewHolder viewHolder = null;
        // Views are looked up only for a newly inflated row; a recycled row reuses the holder from
        // its tag.
        if (null == view) {
            view = LayoutInflater.from(context).inflate(R.layout.queue_item, null);
            viewHolder = new QueueViewHolder(this);
            viewHolder.nameView = (TextView) view.findViewById(R.id.queue_name);
            viewHolder.mobileView = (TextView) view.findViewById(R.id.queue_mobileNbr);
            viewHolder.queueSeqView = (TextView) view.findViewById(R.id.queue_number);
            view.setTag(viewHolder);
        } else {
            viewHolder = (QueueViewHolder) view.getTag();
        }

        QueueDetailInfo info = queues.get(position);
        if (null != info && !"".equals(info)) {

            // A non-empty name gets the customer label appended, while a null or empty name shows
            // the unknown-user text instead.
            if (null != info.getUserName() && !"".equals(info.getUserName())) {
                viewHolder.nameView.setText(info.getUserName() + context.getString(R.string.label_queue_customer));
            } else {
                viewHolder.nameView.setText(R.string.queue_unknown_user);
            }

            if (null != info.getMobileNbr() && !"".equals(info.getMobileNbr())) {
                viewHolder.mobileView.setText(mobileLabel + info.getMobileNbr());
            } else {
                // Missing values are cleared rather than skipped so a recycled row shows no
                // leftover text.
                viewHolder.mobileView.setText("");
            }

            if (null != info.getQueueSeq() && !"".equals(info.getQueueSeq())) {
                viewHolder.queueSeqView.setText(context.getString(R.string.queue_actity_number) + info.getQueueSeq());
            } else {
                viewHolder.queueSeqView.setText("");
            }
        }
        return view;
    }
}
