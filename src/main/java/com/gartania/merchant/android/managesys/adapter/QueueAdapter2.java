/*
 * Turns queue entries into fixed-height rows showing a shortened name with its count and a start
 * or stop button. getView reuses a QueueViewHolder2 from the view tag. Each bind attaches a new
 * QueueClickListener that holds the position and forwards taps, through the adapter's
 * package-visible listener field, to the QueueActionListener.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.QueueMapInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

public class QueueAdapter2 extends BaseAdapter {

	private Context context;
	private List<QueueMapInfo> queues;
	/**
	 * Package-visible so QueueClickListener can reach it through the adapter at click time.
	 */
	QueueActionListener listener;

	public QueueAdapter2(List<QueueMapInfo> queues, Context ctx,
			QueueActionListener listener) {
		this.queues = queues;
		this.context = ctx;
		this.listener = listener;
	}

	/**
	 * Has no bounds check, so an index outside the list throws, as does a null list.
	 */
	public QueueMapInfo getQueueInfo(int position) {
		return queues.get(position);
	}

	@Override
	public int getCount() {
		return queues == null ? 0 : queues.size();
	}

	@Override
	public Object getItem(int position) {
		return getQueueInfo(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup vp) {
		QueueViewHolder2 holder;
		String queueName = "";

		if (null == view) {
			holder = new QueueViewHolder2(this);
			view = LayoutInflater.from(context).inflate(
					R.layout.item_queue_map, null);
			holder.label = (TextView) view.findViewById(R.id.queue_label);
			holder.button = (Button) view.findViewById(R.id.btn_queue_action);
			view.setTag(holder);
		} else {
			holder = (QueueViewHolder2) view.getTag();
		}

		QueueMapInfo queue = getQueueInfo(position);
		if (null != queue && !"".equals(queue)) {
			// The label is filled only when both name and count are present; otherwise it is
			// blanked so a recycled row does not show the previous queue.
			if (null != queue.getQueueName() && !"".equals(queue.getQueueName())
					&& null != queue.getCount() && !"".equals(queue.getCount())) {
				queueName = queue.getQueueName();
				// A 12-character name keeps its first 10 characters plus "...", and then gets the
				// count in brackets.
				if (queueName.length() > 10) {
					queueName = queueName.substring(0, 10) + "...";
				}

				holder.label.setText(queueName + "[" + queue.getCount() + "]");
			} else {
				holder.label.setText("");
			}

			if (null != queue.getStatus() && !"".equals(queue.getStatus())) {
				// Status P shows the stop string and any other status shows the start string.
				holder.button.setText(queue.getStatus() == 'P' ? context
						.getString(R.string.stop) : context
						.getString(R.string.start));
				// A new listener is made on each bind so the position it holds matches the row as
				// it is now.
				holder.button.setOnClickListener(new QueueClickListener(this,
						position));
			} else {
				holder.button.setText("");
				// With no status, the listener is cleared so a recycled button cannot fire for its
				// old position.
				holder.button.setOnClickListener(null);
			}
		}

		if (view != null) {
			// Forces a 40dp row height, converted to pixels on every bind.
			view.setLayoutParams(new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT, MerchantUtils.dpToPx(
							context, 40)));
		}
		return view;
	}

}
