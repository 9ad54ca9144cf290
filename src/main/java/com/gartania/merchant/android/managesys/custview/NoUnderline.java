/*
 * A span that draws text in the paint's link color but with no underline.
 */
package com.gartania.merchant.android.managesys.custview;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

public class NoUnderline extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(tp.linkColor);
        tp.setUnderlineText(false);
    }
}
