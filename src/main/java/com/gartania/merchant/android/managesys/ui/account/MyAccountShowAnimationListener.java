/*
 * Sets the activity's panelShown flag when the info panel's show animation ends.
 * MyAccountTouchListener reads that flag to decide whether a drag should hide the panel. The start
 * and repeat callbacks do nothing.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.view.animation.Animation;

/**
 * 我的账户InfoPanel显示动画效果监听器.
 */
class MyAccountShowAnimationListener implements Animation.AnimationListener
{
    final MyAccountActivity activity;

    MyAccountShowAnimationListener(MyAccountActivity passwordActivity)
    {
        this.activity = passwordActivity;
    }

    @Override
    public void onAnimationEnd(Animation animation)
    {
        activity.panelShown = true;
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
