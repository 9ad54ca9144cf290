// Working replacement for AChartEngine's BarChart (obfuscated name kept): each series as bars in
// its renderer's colour, with the values above them when the renderer says so.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import java.util.List;

public class c extends a {

    public c(org.achartengine.b.c dataset, org.achartengine.c.d renderer) {
        super(dataset, renderer);
    }

    @Override
    protected void drawSeries(Canvas canvas, Paint paint, RectF plot) {
        int count = dataset.a();
        if (count == 0) {
            return;
        }
        double span = renderer.xMax - renderer.xMin;
        float unit = span == 0 ? plot.width() : (float) (plot.width() / span);
        // Bars always sit side by side here, never stacked as AChartEngine's BarChart allows with
        // its STACKED type.
        float barWidth = unit * 0.6f / count;
        for (int s = 0; s < count; s++) {
            List<double[]> points = dataset.getSeriesAt(s).getPoints();
            org.achartengine.c.f seriesRenderer = s < renderer.renderers.size() ? renderer.renderers.get(s) : null;
            // A series with no renderer of its own is drawn blue here, where AChartEngine's
            // getSeriesRendererAt would throw for the missing index.
            int color = seriesRenderer == null ? 0xff0000ff : seriesRenderer.color;
            for (double[] point : points) {
                float left = toX(point[0], plot) - unit * 0.3f + s * barWidth;
                float top = Math.max(plot.top, toY(point[1], plot));
                float bottom = toY(Math.max(renderer.yMin, 0), plot);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(color);
                canvas.drawRect(left, Math.min(top, bottom), left + barWidth, Math.max(top, bottom), paint);
                if (renderer.displayValues) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(renderer.valuesTextSize);
                    canvas.drawText(format(point[1]), left + barWidth / 2, top - 4, paint);
                }
            }
        }
    }
}
