/*
 * Binds seats to fixed-height rows, each with a name, a state icon and two action icons. getView
 * caches the views in a SeatViewHolder2 and tags the three icons with the row position under
 * R.id.tag_position. All their clicks go to this adapter's onClick, which picks the
 * SeatActionListener method from the tapped view's id.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.SeatInfo;
import com.gartania.merchant.android.managesys.util.AppConfig;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.List;

public class SeatAdapter2 extends BaseAdapter implements
		android.view.View.OnClickListener {

	private List<SeatInfo> seats;
	private Context context;

	// 座位表点击事件
	private SeatActionListener listener;

	public SeatAdapter2(final Context ctx, final List<SeatInfo> seats,
			final SeatActionListener listener) {
		this.context = ctx;
		this.seats = seats;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return seats == null ? 0 : seats.size();
	}

	@Override
	public Object getItem(int position) {
		return seats.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		SeatViewHolder2 holder;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.item_seat,
					null);
			holder = new SeatViewHolder2(this);
			holder.seatName = (TextView) view.findViewById(R.id.seatName);

			// 第一个按钮的属性
			holder.firstIcon = (ImageView) view
					.findViewById(R.id.btnFirstAction);
			// 第二个按钮的属性
			holder.secondIcon = (ImageView) view
					.findViewById(R.id.btnSecondAction);

			// 第三个按钮的属性
			holder.stateIcon = (ImageView) view.findViewById(R.id.seat_state);

			view.setTag(holder);
		} else {
			holder = (SeatViewHolder2) view.getTag();
		}

		SeatInfo seat = (SeatInfo) getItem(position);
		if (null != seat && null != seat.getSeatName()) {
/**
 * 隐藏订台费金额为0的数据
 */
			try {
				// A minimum charge above zero, such as 15, shows getSeatName; zero or less shows
				// getSeatNameVal. If reading the charge throws, the name is blanked.
				if (Double.valueOf(seat.getMinimumCharge()) > 0) {
					holder.seatName.setText(seat.getSeatName());
				} else {
					holder.seatName.setText(seat.getSeatNameVal());
				}
			} catch (Exception e) {
				e.printStackTrace();
				holder.seatName.setText("");
			}

			// Only states N and P set an icon background; any other or null state leaves it
			// unchanged.
			if (null != seat.getState()) {
				if ("N".equals(seat.getState())) {
					holder.stateIcon
							.setBackgroundResource(R.drawable.ic_seat_pending);
				} else if ("P".equals(seat.getState())) {
					holder.stateIcon
							.setBackgroundResource(R.drawable.ic_seat_ok);
				}
			}

			holder.firstIcon.setOnClickListener(this);
			holder.secondIcon.setOnClickListener(this);
			// The position is written on every bind, because recycled icons move between
			// positions; onClick reads it back with the same key.
			holder.firstIcon.setTag(R.id.tag_position, position);
			holder.secondIcon.setTag(R.id.tag_position, position);

			holder.stateIcon.setOnClickListener(this);
			holder.stateIcon.setTag(R.id.tag_position, position);

		}

		if (view != null) {
			// Row height comes from AppConfig.seatItemHeight in dp and is converted to pixels on
			// each bind.
			view.setLayoutParams(new AbsListView.LayoutParams(
					android.view.ViewGroup.LayoutParams.FILL_PARENT,
					MerchantUtils.dpToPx(context, AppConfig.seatItemHeight)));
		}

		return view;
	}

	@Override
	public void onClick(View v) {
		// An icon whose position tag was never set gives null, and the click is ignored.
		Integer position = (Integer) v.getTag(R.id.tag_position);
		if (null != position) {
			switch (v.getId()) {
			case R.id.btnFirstAction:
				listener.onSeatPrimaryClick(position);
				break;
			case R.id.btnSecondAction:
				listener.onSeatSecondaryClick(position);
				break;
			case R.id.seat_state:
				listener.onSeatTertiaryClick(position);
				break;
			}
		}
	}
}
