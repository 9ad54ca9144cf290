// Working replacement for AChartEngine's XYMultipleSeriesRenderer (obfuscated names kept): titles,
// axis ranges, colours, text sizes, margins, x text labels and one renderer per series.
package org.achartengine.c;

import android.graphics.Color;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class d {

    public String chartTitle = "";
    public String xTitle = "";
    public String yTitle = "";
    public double xMin;
    public double xMax = 1;
    public double yMin;
    public double yMax = 1;
    public int axesColor = Color.LTGRAY;
    public int labelsColor = Color.LTGRAY;
    public int marginsColor = Color.TRANSPARENT;
    public float chartTitleTextSize = 15;
    public float labelsTextSize = 10;
    public float valuesTextSize = 10;
    /** top, left, bottom, right */
    public int[] margins = { 20, 30, 10, 20 };
    public int xLabels = 5;
    public int yLabels = 5;
    public boolean displayValues;
    public boolean showGridX = true;
    public boolean showGridY = true;
    public Paint.Align xLabelsAlign = Paint.Align.CENTER;
    public Paint.Align yLabelsAlign = Paint.Align.RIGHT;
    public final Map<Double, String> xTextLabels = new TreeMap<Double, String>();
    public final List<f> renderers = new ArrayList<f>();

    /** Chart title. */
    public void a(String title) {
        chartTitle = title;
    }

    /** X axis title. */
    public void b(String title) {
        xTitle = title;
    }

    /** Y axis title. */
    public void c(String title) {
        yTitle = title;
    }

    /** X minimum. */
    public void a(double v) {
        xMin = v;
    }

    /** X maximum. */
    public void b(double v) {
        xMax = v;
    }

    /** Y minimum. */
    public void c(double v) {
        yMin = v;
    }

    /** Y maximum. */
    public void d(double v) {
        yMax = v;
    }

    /** Axes colour. */
    public void b(int color) {
        axesColor = color;
    }

    /** Labels colour. */
    public void c(int color) {
        labelsColor = color;
    }

    /** Colour around the plot area. */
    public void r(int color) {
        marginsColor = color;
    }

    /** Chart title text size. */
    public void a(float size) {
        chartTitleTextSize = size;
    }

    /** Axis labels text size. */
    public void b(float size) {
        labelsTextSize = size;
    }

    /** Legend text size (no legend is drawn). */
    public void c(float size) {
    }

    /** Text size of the values drawn on the bars. */
    public void e(float size) {
        valuesTextSize = size;
    }

    /** Point size (bars have no points). */
    public void f(float size) {
    }

    /** Margins: top, left, bottom, right. */
    public void a(int[] margins) {
        this.margins = margins;
    }

    /** Adds the renderer of the next series. */
    public void a(f renderer) {
        renderers.add(renderer);
    }

    /** The number of series renderers. */
    public int c() {
        return renderers.size();
    }

    /** Number of numeric x labels (0: only the text labels). */
    public void o(int count) {
        xLabels = count;
    }

    /** Number of y labels. */
    public void q(int count) {
        yLabels = count;
    }

    /** Adds a text label at x. */
    public void a(double x, String text) {
        xTextLabels.put(x, text);
    }

    /** Whether the values are drawn on the bars. */
    public void c(boolean display) {
        displayValues = display;
    }

    /** Whether the horizontal grid lines are drawn. */
    public void d(boolean show) {
        showGridY = show;
    }

    /** Whether the vertical grid lines are drawn. */
    public void e(boolean show) {
        showGridX = show;
    }

    /** X labels alignment. */
    public void a(Paint.Align align) {
        xLabelsAlign = align;
    }

    /** Y labels alignment. */
    public void b(Paint.Align align) {
        yLabelsAlign = align;
    }
}
