/*
 * Turns queue entries into rows with a name label and an image. Holders are created on first
 * inflate and taken back from the view tag when the row is recycled. Tapping the image sends the
 * row position to QueueImageListener through a QueueImageClickListener made on each bind.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.QueueMapInfo;

import java.util.ArrayList;

public class QueueImageAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<QueueMapInfo> queues;
	/**
	 * Package-visible so QueueImageClickListener can call it through the adapter.
	 */
	QueueImageListener listener;

	public QueueImageAdapter(Context ctx, ArrayList<QueueMapInfo> queues,
			QueueImageListener listener) {
		this.context = ctx;
		this.queues = queues;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return queues == null ? 0 : queues.size();
	}

	@Override
	public Object getItem(int position) {
		return queues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		QueueImageViewHolder holder;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.item_queue_img,
					null);
			holder = new QueueImageViewHolder(this);
			holder.label = (TextView) view.findViewById(R.id.queue_img_label);
			holder.image = (ImageView) view.findViewById(R.id.queue_image);
			view.setTag(holder);
		} else {
			holder = (QueueImageViewHolder) view.getTag();
		}
		// A null entry skips the label update, but the image listener below is still reset for
		// this position.
		if(null!=queues.get(position)){
			if(null==queues.get(position).getQueueName()){
				// A missing name is blanked so a recycled row does not keep the previous name.
				holder.label.setText("");
			}else{
				holder.label.setText(queues.get(position).getQueueName());
			}
		}
		// A new listener is made on each bind, so the position it holds follows the row as it is
		// recycled.
		holder.image.setOnClickListener(new QueueImageClickListener(this,
				position));

		return view;
	}

}
