/*
 * Pager adapter that pages through a list of image views for the group-buy details screen, loading
 * each picture into its view as the page is created. The view list and the activity's imageList
 * are read by the same position, so they must match in order and length. Each page's view is also
 * its key object. No pager state is saved or restored.
 */
package com.gartania.merchant.android.managesys.ui.groupshop;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.gartania.merchant.android.managesys.bean.ImageInfo;

import java.util.List;

/**
 * 团购商品详情的图片展示适配器
 */

public class ImagePagerAdapter extends PagerAdapter {
    List<ImageView> imageViews;
    final GroupShopDetailsActivity activity;

    public ImagePagerAdapter(GroupShopDetailsActivity activity, List views) {
        this.activity = activity;
        imageViews = views;
    }

    @Override
    public int getCount() {
        //返回图片数量，若不存在返回0个
        return imageViews == null ? 0 : imageViews.size();
    }

    @Override
    public Object instantiateItem(View container, final int positon) {
        // Loads the picture named by the imageList entry at the same position into this page's
        // view before the view is attached to the pager.
        activity.bitmapUtils.display(imageViews.get(positon), ((ImageInfo) activity.imageList.get(positon)).getImageName());
        ((ViewPager) container).addView(imageViews.get(positon), 0);
        return imageViews.get(positon);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(imageViews.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void a(View arg0) {
    }

    @Override
    public void restoreState(Parcelable arg0, ClassLoader arg1) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
