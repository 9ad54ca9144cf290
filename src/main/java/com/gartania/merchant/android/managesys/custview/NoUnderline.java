package com.gartania.merchant.android.managesys.custview;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

import com.gartania.merchant.android.managesys.R;

public class NoUnderline extends UnderlineSpan {

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(R.color.link);
        tp.setUnderlineText(false);
    }
}
