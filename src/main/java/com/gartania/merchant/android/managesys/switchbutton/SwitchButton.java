/*
 * Draws a compound button as a fully rounded track with a white round knob: green with the knob at
 * the right end when checked, grey with it at the left end when not. CompoundButton handles the
 * toggle on click.
 */
package com.gartania.merchant.android.managesys.switchbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换开/关，开为绿色底、圆钮在右，关为灰色底、圆钮在左。
 */
public class SwitchButton extends CompoundButton {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF rect = new RectF();

	public SwitchButton(Context context) {
		super(context);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Asks for 52×30 dp scaled by density, so density 2.0 wants 104×60 px. resolveSize lets an
		// EXACTLY spec override this and an AT_MOST spec cap it.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (30 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		// Using half the height as the corner radius makes the track ends fully round; with h = 60
		// the radius is 30.
		float r = h / 2;
		rect.set(0, 0, w, h);
		paint.setColor(isChecked() ? Color.rgb(0x4C, 0xAF, 0x50) : Color.rgb(0xBD, 0xBD, 0xBD));
		canvas.drawRoundRect(rect, r, r, paint);
		paint.setColor(Color.WHITE);
		float cx = isChecked() ? w - r : r;
		// The knob centre sits one radius in from the chosen end, and its radius is 3 px smaller
		// than the track's. For w = 104 and h = 60 that is a 27 px circle at x = 30 when off and x
		// = 74 when on.
		canvas.drawCircle(cx, r, r - 3, paint);
	}
}
