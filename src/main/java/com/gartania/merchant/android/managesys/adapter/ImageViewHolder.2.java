package com.gartania.merchant.android.managesys.adapter;

import android.widget.ImageView;

/**
 * Row holder tied to one ImageGalleryAdapter; caches that row's image view.
 */
class ImageViewHolder
{
    ImageViewHolder(ImageGalleryAdapter adapter)
    {
        this.adapter = adapter;
        
    }
    
    final ImageGalleryAdapter adapter;
    ImageView imageView;
    
}
