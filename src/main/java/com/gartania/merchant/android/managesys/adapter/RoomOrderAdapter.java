/*
 * Lists the rooms of an order and reuses the dish selection row layout. The name line gives the
 * room name, price per day, stay length and room count, and the price line shows the item amount.
 * The stay length comes from the constructor and is the same for every row.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.RoomOrderDetail;

import java.util.List;

public class RoomOrderAdapter extends BaseAdapter {

	private Context context;

	private List<RoomOrderDetail> details;

	/**
	 * Number of days, applied to every row's description.
	 */
	private int days;

	public RoomOrderAdapter(Context context, List<RoomOrderDetail> details,
			int days) {
		this.context = context;
		this.details = details;
		this.days = days;
	}

	@Override
	public int getCount() {
		return details == null ? 0 : details.size();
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
		RoomOrderViewHolder holder;
		if (convertView == null) {
			holder = new RoomOrderViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.dish_select_list_item, null);
			holder.descText = (TextView) convertView
					.findViewById(R.id.desh_select_name_text);
			holder.priceText = (TextView) convertView
					.findViewById(R.id.desh_select_price_text);
			convertView.setTag(holder);
		} else {
			holder = (RoomOrderViewHolder) convertView.getTag();
		}

		// Amounts are shown as the detail supplies them; nothing is computed here, so the price
		// line shows itemMoney rather than price times days times rooms.
		RoomOrderDetail detail = this.details.get(position);
		String money = detail.getUnitPrice();
		String roomName = detail.getRoomName();
		Integer roomSum = detail.getRoomSum();
		String itemMoney = detail.getItemMoney();

		// With price 200, 3 days and 2 rooms, the line reads the room name and then (200/天×
		// 3天×2间).
		holder.descText.setText(roomName + "\n" + "(" + money + "/天× "
				+ this.days + "天×" + roomSum.intValue() + "间)");
		holder.priceText.setText("￥" + itemMoney);

		return convertView;
	}

}
