/*
 * Wheel adapter that gives the entry at selectedPosition, fixed at construction, a distinct text
 * colour and sets the sans-serif typeface on each text view passed to a(TextView).
 */
package com.gartania.merchant.android.managesys.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import antistatic.spinnerwheel.a.c;

/**
 * 可以高亮某个项的wheel的adapter
 */
public class HighlightWheelAdapter extends c {

	private int selectedPosition;
	private int currentPosition;

	public HighlightWheelAdapter(Context context, int itemResource, int itemTextResource, int selectedPosition) {
		super(context, itemResource, itemTextResource);
		this.selectedPosition = selectedPosition;
	}

	@Override
	public View a(int index, View cachedView, ViewGroup parent) {
		// 获取'View'之前要设置'currentPosition'变量
		this.currentPosition = index;
		return super.a(index, cachedView, parent);
	}

	@Override
	protected void a(TextView textView) {
		// currentPosition holds the index last passed to the index-taking a, so this colour check
		// is only correct when that call runs first.
		if (currentPosition == selectedPosition) {
			// 默认选中项的字体颜色
			textView.setTextColor(0xFF0000F0);
		}
		textView.setTypeface(Typeface.SANS_SERIF);
		super.a(textView);
	}
}
