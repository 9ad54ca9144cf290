/*
 * Shows QueueMapInfo entries as single-line rows reading name[count], each set to full width and a
 * fixed height. getView reuses or inflates the row, writes the text, then resets the row's layout
 * params.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.QueueMapInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

/**
 * 队列项目列表的adapter
 */
public class QueueMapAdapter extends BaseAdapter {

	private Context context;

	private List<QueueMapInfo> queues;

	public QueueMapAdapter(Context context, List<QueueMapInfo> queues) {
		this.context = context;
		this.queues = queues;
	}

	public int getCount() {
		return queues == null ? 0 : queues.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		QueueMapViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			holder = new QueueMapViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_reservation_name, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.name_view);
			convertView.setTag(holder);
		} else {
			holder = (QueueMapViewHolder) convertView.getTag();
		}

		// 项目名称
		if (queues.get(position).getQueueName() == null) {
			holder.nameView.setText("");
		} else {
			// Name and count are joined with brackets, so a queue named A with count 3 reads A[3];
			// a null name blanks the row, count included.
			holder.nameView.setText(queues.get(position).getQueueName() + "[" + queues.get(position).getCount() + "]");
		}
		if (convertView != null) {
			// A row inflated with a null parent loses the layout's own params, so width and height
			// are set here; the 40.0F value passes through MerchantUtils.dpToPx before use as the
			// height.
			convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, MerchantUtils.dpToPx(context, 40.0F)));
		}

		return convertView;
	}
}
