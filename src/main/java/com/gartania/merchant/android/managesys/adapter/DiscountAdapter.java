/*
 * Shows DiscountInfo coupons as rows of list_item_merchant, filling name, summary, validity range
 * and image, and opens CouponListDetailsActivity for the tapped row. getView binds the row and
 * tags it with its position under R.id.object. onClick reads that tag back and passes the list
 * entry at that position as the discountInfo extra. The adapter itself is the click listener of
 * every row, so the position tag is the only link between a click and its data. Images load
 * through a BitmapUtils instance created per adapter.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.DiscountInfo;
import com.gartania.merchant.android.managesys.ui.couponmanage.CouponListDetailsActivity;
import com.gartania.merchant.android.managesys.util.MerchantUtils;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 优惠券列表adapter
 */
public class DiscountAdapter extends BaseAdapter implements View.OnClickListener {

	private Context context;

	private BitmapUtils imageLoader;

	private List<DiscountInfo> discounts;

	public DiscountAdapter(Context context, List<DiscountInfo> discounts) {
		this.context = context;
		this.discounts = discounts;
		// The loader shows nopic_bg while an image loads and load_failed_img when loading fails,
		// for each display call made by getView.
		imageLoader = new BitmapUtils(this.context);
		imageLoader.configDefaultLoadingImage(R.drawable.nopic_bg);
		imageLoader.configDefaultLoadFailedImage(R.drawable.load_failed_img);
	}

	public int getCount() {
		return discounts == null ? 0 : discounts.size();
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		DiscountViewHolder holder = null;

		// 绑定layout和holder
		if (convertView == null) {
			holder = new DiscountViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_merchant, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.merchant_name_view);
			// In this adapter the shared layout's merchant_view holds the coupon summary.
			holder.summaryView = (TextView) convertView.findViewById(R.id.merchant_view);
			holder.dateView = (TextView) convertView.findViewById(R.id.date_view);
			holder.imageView = (ImageView) convertView.findViewById(R.id.merchant_logo);

			convertView.setTag(holder);
		} else {
			holder = (DiscountViewHolder) convertView.getTag();
		}

		// 获取优惠数据
		if (discounts.get(position) != null) {
			// 优惠劵名称
			if (discounts.get(position).getDiscountName() == null) {
				// Null text fields are written as empty strings so a recycled row does not keep
				// the previous coupon's text.
				holder.nameView.setText("");
			} else {
				holder.nameView.setText(discounts.get(position).getDiscountName());
			}

			// 优惠劵简介
			if (discounts.get(position).getDiscountSummary() == null) {
				holder.summaryView.setText("");
			} else {
				holder.summaryView.setText(discounts.get(position).getDiscountSummary());
			}

			// 优惠劵有效期
			if (discounts.get(position).getEffDate() != null && discounts.get(position).getExpDate() != null) {
				// Shown only when both dates exist: the text_privilege_validity_date label, then
				// both dates formatted as yyyy.MM.dd and joined by 至, inside a font tag that
				// Html.fromHtml turns into a coloured span.
				holder.dateView.setText(Html.fromHtml(this.context.getString(R.string.text_privilege_validity_date) + "<font color=\"#CC4F60\">"
						+ MerchantUtils.formatDate(discounts.get(position).getEffDate(), "yyyy.MM.dd") + " 至 "
						+ MerchantUtils.formatDate(discounts.get(position).getExpDate(), "yyyy.MM.dd") + "</font>"));
			} else {
				holder.dateView.setText("");
			}

			// 优惠劵图片
			if (discounts.get(position).getDiscountImage() != null) {
				imageLoader.display(holder.imageView, discounts.get(position).getDiscountImage());
			} else {
				holder.imageView.setImageResource(R.drawable.nopic_bg);
			}
		}
		// The listener and position tag are set for every row, including one whose entry is null.
		convertView.setOnClickListener(this);
		// The keyed tag R.id.object sits beside the unkeyed holder tag instead of replacing it, so
		// both survive recycling.
		convertView.setTag(R.id.object, position);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// getView rewrites this tag on each bind, so a recycled row reports the position it
		// currently shows.
		Integer position = (Integer) v.getTag(R.id.object);
		Intent it = new Intent();
		it.setClass(context, CouponListDetailsActivity.class);
		it.putExtra("discountInfo", discounts.get(position));
		context.startActivity(it);
	}
}
