/*
 * Sets the activity's infoPanel to GONE once its hide animation ends, so the panel stops taking
 * layout space after it has animated out. The start and repeat callbacks do nothing.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.view.View;
import android.view.animation.Animation;

/**
 * 我的账户InfoPanel隐藏动画效果监听器.
 */
class MyAccountHideAnimationListener implements Animation.AnimationListener
{
    final MyAccountActivity myAccountActivity;

    MyAccountHideAnimationListener(MyAccountActivity activity)
    {
        this.myAccountActivity = activity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        myAccountActivity.infoPanel.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }

    @Override
    public void onAnimationStart(Animation animation)
    {
    }
}
