/*
 * Renders an interaction log in chat form. Each row shows a formatted timestamp, the message in
 * either the own-side or the other-side layout chosen by sender type, and an optional sending
 * status. getView reads each record through getItem, which indexes the list directly, and getCount
 * reports a null list as empty.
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
import com.gartania.merchant.android.managesys.bean.OnlineRecordInfo;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

public class OnlineRecordAdapter extends BaseAdapter {

	private Context context;

	private List<OnlineRecordInfo> records;

	public OnlineRecordAdapter(Context context, List<OnlineRecordInfo> records) {
		this.context = context;
		this.records = records;
	}

	@Override
	public int getCount() {
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// Indexes the list directly, so a position outside the list throws.
		return records.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OnlineRecordViewHolder holder;
		if (convertView == null) {
			holder = new OnlineRecordViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.online_record_list_item, null);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.onlineTimeText);
			holder.mineLayout = (RelativeLayout) convertView
					.findViewById(R.id.mineLayout);
			holder.otherLayout = (RelativeLayout) convertView
					.findViewById(R.id.otherLayout);
			holder.mineText = (TextView) convertView
					.findViewById(R.id.mineDesText);
			holder.otherText = (TextView) convertView
					.findViewById(R.id.otherText);
			holder.statusText = (TextView)convertView.findViewById(R.id.sendStatusText);
			convertView.setTag(holder);
		} else {
			holder = (OnlineRecordViewHolder) convertView.getTag();
		}

		OnlineRecordInfo info = (OnlineRecordInfo) getItem(position);
		if (info != null) {
			// The time is formatted by MerchantUtils.formatDate with a year-month-day,
			// hours-minutes-seconds pattern.
			if (info.getInteractionTime() != null) {
				holder.timeText
						.setText(MerchantUtils.formatDate(info.getInteractionTime(), "yyyy-MM-dd HH:mm:ss"));
			}
			
			// Sender type M shows the own-side layout and S the other-side layout; any other value
			// hides both, leaving only the time and status.
			if ("M".equals(info.getSenderType())) {
				holder.mineLayout.setVisibility(View.VISIBLE);
				holder.otherLayout.setVisibility(View.GONE);
				// Prefixing an empty string turns the content into text whatever its type.
				holder.mineText.setText("" + info.getInteractionContent());
			} else if ("S".equals(info.getSenderType())) {
				holder.mineLayout.setVisibility(View.GONE);
				holder.otherLayout.setVisibility(View.VISIBLE);
				holder.otherText.setText("" + info.getInteractionContent());
			}else{
				holder.mineLayout.setVisibility(View.GONE);
				holder.otherLayout.setVisibility(View.GONE);
			}
			// Sending types 1, 2 and 3 show the in-progress, success and failure texts; null or
			// any other code hides the status line.
			if(info.getSendingType() != null){
				holder.statusText.setVisibility(View.VISIBLE);
				if(info.getSendingType() == 1){
					holder.statusText.setText("正在发送..");
				}else if(info.getSendingType() == 2){
					holder.statusText.setText("发送成功");
				}else if(info.getSendingType() == 3){
					holder.statusText.setText("发送失败");
				}else{
					holder.statusText.setVisibility(View.GONE);
				}
			}else{
				holder.statusText.setVisibility(View.GONE);				
			}
		}

		return convertView;
	}

}
