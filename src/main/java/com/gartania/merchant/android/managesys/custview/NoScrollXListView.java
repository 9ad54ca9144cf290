/*
 * An XListView that always measures tall enough to show all its rows, for use inside another
 * scrolling container.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.Context;
import android.util.AttributeSet;

public class NoScrollXListView  extends XListView {

    public NoScrollXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    public NoScrollXListView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public NoScrollXListView(Context context) {
        super(context);

    }

    // Measures with an unbounded height so all items are shown inside a scrolling parent
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Shifting right by two keeps the size within the 30 bits a MeasureSpec has beside its
        // mode bits.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
