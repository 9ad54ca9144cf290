/*
 * Lists MerchantInfo entries in list_item_merchant rows, showing the merchant name, a coloured
 * address and a logo. getView takes the MerchantViewHolder from a recycled row's tag or inflates a
 * new row. It then rewrites each shown field so nothing from the row's previous merchant stays
 * visible. Logos load through one BitmapUtils per adapter, and the layout's date_view is left
 * untouched.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.MerchantInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 商户平台adapter
 */
public class MerchantAdapter extends BaseAdapter {

	private BitmapUtils imageLoader;

	private Context context;

	private List<MerchantInfo> merchants;

	public MerchantAdapter(Context context, List<MerchantInfo> merchants) {
		this.context = context;
		this.merchants = merchants;
		imageLoader = new BitmapUtils(this.context);
		// nopic_bg shows during loading and load_failed_img after a failed load.
		imageLoader.configDefaultLoadingImage(R.drawable.nopic_bg);
		imageLoader.configDefaultLoadFailedImage(R.drawable.load_failed_img);
	}

	@Override
	public int getCount() {
		return merchants == null ? 0 : merchants.size();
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
		MerchantViewHolder holder = null;
		// 绑定layout和holder
		if (convertView == null) {
			holder = new MerchantViewHolder(this);
			convertView = LayoutInflater.from(this.context).inflate(R.layout.list_item_merchant, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.merchant_name_view);
			// In this adapter the layout's merchant_view holds the address.
			holder.addrView = (TextView) convertView.findViewById(R.id.merchant_view);
			holder.logoView = (ImageView) convertView.findViewById(R.id.merchant_logo);

			convertView.setTag(holder);
		} else {
			holder = (MerchantViewHolder) convertView.getTag();
		}

		// 获取数据
		// 商家名
		if (merchants.get(position).getMerchantName() == null) {
			// Each entry must be non-null, since its getters are called directly; null fields
			// become empty strings so a recycled row is cleared.
			holder.nameView.setText("");
		} else {
			holder.nameView.setText(merchants.get(position).getMerchantName());
		}

		// 地址
		if (merchants.get(position).getAddr() == null) {
			holder.addrView.setText("");
		} else {
			// The address goes inside a font tag that Html.fromHtml parses, so the text view shows
			// it as a coloured span.
			holder.addrView.setText(Html.fromHtml("<font color=#CC3300>" + merchants.get(position).getAddr() + "</font>"));
		}

		// 商家logo
		String url = merchants.get(position).getImageName();
		// Null, empty or "-1" means no logo. The image view then shows nopic_bg.
		if (url != null && !"".equals(url) && !"-1".equals(url)) {
			imageLoader.display(holder.logoView, url);
		} else {
			holder.logoView.setImageResource(R.drawable.nopic_bg);
		}

		return convertView;
	}
}
