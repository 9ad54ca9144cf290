/*
 * Keeps the single ImageView of one gallery item, stored as that view's own tag, for
 * ImageGalleryAdapter to reuse.
 */
package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;

/**
 * ImageGalleryAdapter的holder
 */
class ImageViewHolder {

	final ImageGalleryAdapter adapter;

	ImageView imageView;

	ImageViewHolder(final ImageGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
