// Working replacement for AChartEngine's XYChart (obfuscated name kept): a chart of a dataset
// drawn with a renderer; draws the background, title, axes, labels and grid, and leaves the
// series to the subclass.
package org.achartengine.a;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import org.achartengine.chart.AbstractChart;

import java.util.Map;

public abstract class a extends AbstractChart {

    protected final org.achartengine.b.c dataset;
    protected final org.achartengine.c.d renderer;

    protected a(org.achartengine.b.c dataset, org.achartengine.c.d renderer) {
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    public void draw(Canvas canvas, int x, int y, int width, int height, Paint paint) {
        org.achartengine.c.d r = renderer;
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(r.marginsColor);
        canvas.drawRect(x, y, x + width, y + height, paint);
        RectF plot = new RectF(x + r.margins[1], y + r.margins[0] + r.chartTitleTextSize,
                x + width - r.margins[3], y + height - r.margins[2] - r.labelsTextSize * 2);
        if (r.chartTitle != null && r.chartTitle.length() > 0) {
            paint.setColor(r.labelsColor);
            paint.setTextSize(r.chartTitleTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(r.chartTitle, x + width / 2f, y + r.margins[0], paint);
        }
        paint.setTextSize(r.labelsTextSize);
        // y labels and horizontal grid
        int yCount = Math.max(1, r.yLabels);
        for (int i = 0; i <= yCount; i++) {
            // Axis ranges come straight from the renderer's bounds as set; AChartEngine's XYChart
            // instead derives bounds that were not set from the series data.
            double value = r.yMin + (r.yMax - r.yMin) * i / yCount;
            float py = toY(value, plot);
            if (r.showGridY) {
                paint.setColor(r.axesColor);
                canvas.drawLine(plot.left, py, plot.right, py, paint);
            }
            paint.setColor(r.labelsColor);
            paint.setTextAlign(r.yLabelsAlign);
            canvas.drawText(format(value), plot.left - 4, py + r.labelsTextSize / 3, paint);
        }
        // x text labels and vertical grid
        paint.setTextAlign(r.xLabelsAlign == Paint.Align.RIGHT ? Paint.Align.CENTER : r.xLabelsAlign);
        // Only the text labels are drawn on x; the numeric x labels that XYChart spaces by the
        // xLabels count are skipped here, whatever xLabels holds.
        for (Map.Entry<Double, String> label : r.xTextLabels.entrySet()) {
            float px = toX(label.getKey(), plot);
            if (r.showGridX) {
                paint.setColor(r.axesColor);
                canvas.drawLine(px, plot.top, px, plot.bottom, paint);
            }
            paint.setColor(r.labelsColor);
            canvas.drawText(label.getValue(), px, plot.bottom + r.labelsTextSize * 1.2f, paint);
        }
        // axes and titles
        paint.setColor(r.axesColor);
        canvas.drawLine(plot.left, plot.bottom, plot.right, plot.bottom, paint);
        canvas.drawLine(plot.left, plot.top, plot.left, plot.bottom, paint);
        paint.setColor(r.labelsColor);
        paint.setTextAlign(Paint.Align.RIGHT);
        canvas.drawText(r.xTitle == null ? "" : r.xTitle, plot.right, y + height - 2, paint);
        paint.setTextAlign(Paint.Align.LEFT);
        canvas.drawText(r.yTitle == null ? "" : r.yTitle, x + 2, plot.top - 4, paint);
        // No legend is drawn, unlike XYChart, which draws one when the renderer shows the legend.
        drawSeries(canvas, paint, plot);
    }

    protected abstract void drawSeries(Canvas canvas, Paint paint, RectF plot);

    protected float toX(double value, RectF plot) {
        double span = renderer.xMax - renderer.xMin;
        return (float) (plot.left + (span == 0 ? 0 : (value - renderer.xMin) / span * plot.width()));
    }

    protected float toY(double value, RectF plot) {
        double span = renderer.yMax - renderer.yMin;
        return (float) (plot.bottom - (span == 0 ? 0 : (value - renderer.yMin) / span * plot.height()));
    }

    protected static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.1f", value);
    }
}
