/*
 * Draws a fixed-size circular progress ring: a gray full circle, a green arc for progress over max
 * starting at the top and running clockwise, and percentage text at a fixed spot, or a white fixed
 * label once progress equals max. setProgress redraws at once but setMax does not, so max is set
 * first.
 */
package com.gartania.merchant.android.managesys.custview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressbar extends View {
    private Paint paint = new Paint();

    private RectF arcRect = new RectF();

    private long max;

    private long progress;

    public CircleProgressbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getMax() {
        return max;
    }

    public long getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        paint.setAntiAlias(true);
        paint.setFlags(Paint.ANTI_ALIAS_FLAG);

        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(10);
        paint.setStyle(Paint.Style.STROKE);
        // The arc's bounding box, 45 to 155, is this circle's box (100 ± 55), so the green arc
        // lies on the gray ring.
        canvas.drawCircle(100, 100, 55, paint);

        paint.setColor(Color.GREEN);
        arcRect.set(45, 45, 155, 155);
        // The sweep is progress/max of 360 degrees, starting at -90, the top: progress 25 of max
        // 100 gives 90 degrees.
        canvas.drawArc(arcRect, -90, (float) progress / max * 360, false, paint);

        paint.reset();
        paint.setStrokeWidth(3);
        paint.setTextSize(35);

        paint.setColor(Color.BLACK);
        if (progress == max) {
            paint.setColor(Color.WHITE);
            canvas.drawText("完成", 70, 110, paint);
        } else {
            // Integer percentage, truncated: 2 of 3 shows 66%.
            canvas.drawText(progress * 100 / max + "%", 70, 110, paint);
        }
    }

    public void setMax(long max) {
        this.max = max;
    }

    public void setProgress(long progress) {
        this.progress = progress;
        invalidate();
    }
}
