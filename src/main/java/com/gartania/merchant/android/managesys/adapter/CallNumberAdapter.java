/*
 * Binds a list of CallNumberInfo entries to grid cells built from grid_item_call_number, showing
 * each queue's current sequence number, queue name and waiting count. getView takes a recycled
 * cell's CallNumberViewHolder from its tag, or inflates a new cell and holder. It then fills the
 * three text views from the entry at position and picks one of four background colours from the
 * position. The adapter keeps the list reference it was given, so later changes to that list are
 * read on the next getView call.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.CallNumberInfo;

import java.util.List;

/**
 * 显示现在列表的adapter
 */
public class CallNumberAdapter extends BaseAdapter {

	private Context context;

	private List<CallNumberInfo> callNumbers;

	public CallNumberAdapter(Context context, List<CallNumberInfo> callNumbers) {
		this.context = context;
		this.callNumbers = callNumbers;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid requests no cells and getView never reads the
		// list.
		return callNumbers == null ? 0 : callNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CallNumberViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			holder = new CallNumberViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.grid_item_call_number, null);
			holder.numberView = (TextView) convertView.findViewById(R.id.number_view);
			holder.queueNameView = (TextView) convertView.findViewById(R.id.queue_name_view);
			holder.countView = (TextView) convertView.findViewById(R.id.count_view);
			holder.backgroundView = (RelativeLayout) convertView.findViewById(R.id.background_layout);
			// The holder is stored as the cell's tag so the else branch can recover it when the
			// grid hands this cell back as convertView.
			convertView.setTag(holder);
		} else {
			holder = (CallNumberViewHolder) convertView.getTag();
		}

		// 设置取号项目名称
		for (int i = 0; i < callNumbers.size(); i++) {
			String number = callNumbers.get(position).getCurrentQueueSeq();
			// A missing sequence, an empty string or the literal text "null" all display as 0.
			if (number == null || "".equals(number) || "null".equals(number)) {
				number = "0";
			}
			holder.numberView.setText(number);
			holder.queueNameView.setText(callNumbers.get(position).getQueueName());
			// The count gets the suffix 人, so a count of 5 shows as 5人.
			holder.countView.setText(callNumbers.get(position).getCount() + "人");
		}

		// 根据position与4求余，设置背景对应4种颜色
		int backgroundIndex = position % 4;
		if (backgroundIndex == 0) {
			holder.backgroundView.setBackgroundResource(R.color.item_call_number_0);
		} else if (backgroundIndex == 1) {
			holder.backgroundView.setBackgroundResource(R.color.item_call_number_1);
		} else if (backgroundIndex == 2) {
			holder.backgroundView.setBackgroundResource(R.color.item_call_number_2);
		} else {
			holder.backgroundView.setBackgroundResource(R.color.item_call_number_3);
		}

		return convertView;
	}
}
