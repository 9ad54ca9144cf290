/*
 * Feeds a Gallery with ImageView items, one per ImageInfo, loading each image name through a
 * BitmapUtils instance. On first use getView creates a bare ImageView and keeps it in an
 * ImageViewHolder tag. It then sizes the view and either starts a load or shows the placeholder.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.bean.ImageInfo;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;

/**
 * 图片Gallery的adapter，使用xutils加载图片
 */
public class ImageGalleryAdapter extends BaseAdapter {

	private Context context;

	private BitmapUtils imageLoader;

	private List<ImageInfo> images;

	public ImageGalleryAdapter(Context context, List<ImageInfo> images) {
		this.context = context;
		this.images = images;
		imageLoader = new BitmapUtils(this.context);
		imageLoader.configDefaultLoadingImage(R.drawable.nopic_bg);
		imageLoader.configDefaultLoadFailedImage(R.drawable.load_failed_img);
		// RGB_565 stores two bytes per pixel with no alpha, half the memory of ARGB_8888.
		imageLoader.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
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
		ImageViewHolder holder = null;
		// 绑定view和holder
		if (convertView == null) {
			holder = new ImageViewHolder(this);
			// The ImageView itself is the item view, so the holder and convertView refer to the
			// same object.
			ImageView imageView = new ImageView(context);
			holder.imageView = imageView;

			convertView = imageView;
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}

		// Set on every call because the ImageView is created without layout params;
		// Gallery.LayoutParams takes 300 by 200 in pixels.
		holder.imageView.setLayoutParams(new Gallery.LayoutParams(300, 200));

		// A null entry or image name skips loading and shows nopic_bg.
		if (images.get(position) != null && images.get(position).getImageName() != null) {
			imageLoader.display(holder.imageView, images.get(position).getImageName());
		} else {
			holder.imageView.setImageResource(R.drawable.nopic_bg);
		}

		return convertView;
	}
}
