/*
 * Sizes the details page image once its bitmap has loaded. The bitmap is scaled to the activity's
 * available width, keeping its aspect ratio. The resulting height is stored back on the activity,
 * and the bitmap is shown horizontally centered. A failed load does nothing in this callback.
 */
package com.gartania.merchant.android.managesys.ui.vipcardmanage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;

/**
 * 会员卡图片加载回调,按屏幕宽度等比缩放图片
 */
class DetailsImageCallback extends BitmapLoadCallBack<View> {
    
    /** 当前Activity活动页面 */
    final VIPCardDetailsActivity activity;
    
    /**
     * 构造方法
     * @param activity 当前Activity活动页面
     */
    DetailsImageCallback(VIPCardDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadCompleted(View container, String uri, Bitmap bitmap,
            BitmapDisplayConfig config, BitmapLoadFrom from) {
        // height first holds the bitmap width to get the ratio, and is then reused for the real
        // height. Example: a 634×400 bitmap with screenWidth 517 gives ratio ≈0.815 and
        // imageHeight (int)(400×0.815)=326.
        float height = bitmap.getWidth();
        float rotio = activity.screenWidth / height;
        height = bitmap.getHeight();
        activity.imageHeight = (int)(height * rotio);
        // Fixing the width to screenWidth makes the view match the scaled size rather than the
        // bitmap's pixel size. The params type requires the image's parent to be a LinearLayout.
        LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(activity.screenWidth, activity.imageHeight);
        layoutParam.gravity = Gravity.CENTER_HORIZONTAL;
        activity.cardImage.setLayoutParams(layoutParam);
        activity.cardImage.setImageBitmap(bitmap);
    }

    @Override
    public void onLoadFailed(View container, String uri, Drawable drawable) {
        
    }

}
