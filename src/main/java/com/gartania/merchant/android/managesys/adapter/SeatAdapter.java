/*
 * Shows each UpdateSeatInfo as an icon and a name, marking checked seats with a selection icon and
 * the app's base colour. Rows are recycled through a SeatViewHolder kept as the view's tag. The
 * list is held by reference, so each bind reads the current check flags.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.UpdateSeatInfo;

import java.util.List;

public class SeatAdapter extends BaseAdapter {

    private Context context;
    private List<UpdateSeatInfo> seats;

    public SeatAdapter(Context context, List<UpdateSeatInfo> seats) {

        this.context = context;
        this.seats = seats;
    }

    public UpdateSeatInfo getSeat(int pos) {
        return seats.get(pos);
    }

    @Override
    public int getCount() {

        // A null list is shown as empty.
        return seats == null ? 0 : seats.size();
    }

    @Override
    public Object getItem(int pos) {

        return getSeat(pos);
    }

    @Override
    public long getItemId(int pos) {

        // The position doubles as the id.
        return pos;
    }

    @Override
    public View getView(int pos, View view, ViewGroup group) {

        SeatViewHolder viewHolder = null;
        if (null == view) {
            viewHolder = new SeatViewHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.seat_item, null);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.seat_icon);
            viewHolder.nameView = (TextView) view.findViewById(R.id.seat_name);
            view.setTag(viewHolder);
        } else {
            viewHolder = (SeatViewHolder) view.getTag();
        }

        UpdateSeatInfo seatInfo = getSeat(pos);
        if (null != seatInfo) {

            // A checked seat shows the selection icon whatever its type.
            if (seatInfo.getIsCheck()) {
                viewHolder.iconView.setImageResource(R.drawable.boyact_seat_select);
                viewHolder.nameView.setTextColor(context.getResources().getColor(R.color.app_base_color));
            } else {
                // Unchecked seats reset the text to black and pick the icon by type, ST or BX; any
                // other type sets no icon here, so the image view keeps what it last showed.
                viewHolder.nameView.setTextColor(Color.BLACK);
                if ("ST".equals(seatInfo.getSeatType())) {
                    viewHolder.iconView.setImageResource(R.drawable.app_seat_table);
                } else if ("BX".equals(seatInfo.getSeatType())) {
                    viewHolder.iconView.setImageResource(R.drawable.app_seat_notification_larger);
                }
            }
            viewHolder.nameView.setText(seatInfo.getSeatName());
        }
        return view;
    }
}
