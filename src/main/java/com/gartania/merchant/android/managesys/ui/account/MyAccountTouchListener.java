/*
 * Drives the my-account info panel from touch events. A move hides the panel, but only while
 * panelShown is true. Lifting the finger asks the activity to show it again.
 */
package com.gartania.merchant.android.managesys.ui.account;

import android.view.MotionEvent;
import android.view.View;

/**
 * 我的账户TouchListener.
 */
class MyAccountTouchListener implements View.OnTouchListener
{
    final MyAccountActivity notesActivity;

    MyAccountTouchListener(MyAccountActivity notesActivity)
    {
        this.notesActivity = notesActivity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                if (notesActivity.panelShown)
                {
                    notesActivity.hideInfoPanel();
                }
                break;
            case MotionEvent.ACTION_UP:
                notesActivity.showInfoPanel();
                break;
        }
        // Returning false leaves the event unconsumed, so the touched view's own touch handling
        // still runs.
        return false;
    }
}
