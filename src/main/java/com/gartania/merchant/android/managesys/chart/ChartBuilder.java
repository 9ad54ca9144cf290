/*
 * Base for achartengine chart builders. buildDataset creates a c and fills it through addSeries,
 * adding one org.achartengine.b.d per title. buildRenderer creates a d and passes it through
 * setRendererDefaults, which adds one f per colour. Subclasses then call setCommonRenderer with
 * titles, axis bounds and colours.
 */
package com.gartania.merchant.android.managesys.chart;

import java.util.List;

import org.achartengine.a.e;
import org.achartengine.b.c;
import org.achartengine.c.d;
import org.achartengine.c.f;

public abstract class ChartBuilder {

    /**
     * 构建图表数据。数据：x轴下一组值，每组值按照列表值显示
     *  
     * @return
     */
    protected c buildDataset(String[] titles, List<double[]> xValues,
            List<double[]> yValues) {
        c dataset = new c();
        // Every series built this way uses scale number 0.
        addSeries(dataset, titles, xValues, yValues, 0);
        return dataset;
    }

    /**
     * 构建标签呈现器
     *
     * @return
     */
    protected d buildRenderer(int[] colors, e[] styles) {
        d renderer = new d();
        setRendererDefaults(renderer, colors, styles);
        return renderer;
    }

    /**
     * 数据集中添加数据
     *
     */
    public void addSeries(c dataset,
            String[] titles, List<double[]> xValues,
            List<double[]> yValues, int scaleNumber) {
        // The title count drives the loop. xValues and yValues each need at least that many
        // arrays, and each y array must be at least as long as its x array, or an
        // IndexOutOfBoundsException is thrown.
        int length = titles.length;
        for (int i = 0; i < length; i++) {
            org.achartengine.b.d series = new org.achartengine.b.d(titles[i], scaleNumber);
            double[] xV = xValues.get(i);
            double[] yV = yValues.get(i);
            int seriesLength = xV.length;
            for (int k = 0; k < seriesLength; k++) {
                series.a(xV[k], yV[k]);
            }
            dataset.a(series);
        }
    }

    /**
     * 设置一般呈现器属性
     *
     */
    protected void setCommonRenderer(d renderer, String chartTitle,
            String xTitle, String yTitle, double xMin, double xMax,
            double yMin, double yMax, int axesColor,
            int labelsColor) {
        renderer.a(chartTitle);
        renderer.b(xTitle);
        renderer.c(yTitle);
        renderer.a(xMin);
        renderer.b(xMax);
        renderer.c(yMin);
        renderer.d(yMax);
        renderer.b(axesColor);
        renderer.c(labelsColor);
    }

    /**
     * 设置一般呈现器的属性 
     *
     */
    protected void setRendererDefaults(d renderer, int[] colors, e[] styles) {
        renderer.e(16.0F);
        renderer.a(20.0F);
        renderer.b(30.0F);
        renderer.c(15.0F);
        renderer.f(5.0F);
        // Four fixed integers are passed as one array; IncomeChartBuilder later replaces this with
        // its own array.
        renderer.a(new int[] { 20, 30, 15, 20 });
        
        // styles must have at least as many entries as colors, one style for each colour.
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            f r = new f();
            r.a(colors[i]);
            r.a(styles[i]);
            r.a(true);
            r.a(5.0F);
            renderer.a(r);
        }
    }

}
