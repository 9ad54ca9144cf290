/*
 * Builds a seven-point income chart from daily income values and day labels. It uses a single red
 * series with circle points on fixed x positions 1 to 7, and applies the base defaults followed by
 * its own axis, label and colour settings. The result is an org.achartengine.a.c, or null if
 * creating it fails.
 */
package com.gartania.merchant.android.managesys.chart;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;

import com.gartania.merchant.android.managesys.R;
import com.gartania.merchant.android.managesys.util.MerchantUtils;

import java.util.ArrayList;
import java.util.List;

import org.achartengine.a.e;
import org.achartengine.b.c;
import org.achartengine.c.d;

/**
 * 收益报表构建器
 * @ClassName:IncomeChartBuilder 
 */
public class IncomeChartBuilder extends ChartBuilder {

    /**
     * 验证收益数据，数据与呈现器个数相同时不异常
     *
     */
    private static void validate(c dataset, d renderer) {
        // Throws if either argument is null or if dataset.a() differs from renderer.c().
        if (dataset == null || renderer == null
                || (dataset.a() != renderer.c())) {
            throw new IllegalArgumentException(
                    "Dataset and renderer should be not null and should have the same number of series");
        }
    }

    /**
     * 收益报表
     * 
     * @return
     */
    public org.achartengine.a.a buildIncomeChart(Context context,
            String[] days, double[] incomes, double maxIncome,
            String xTitle, String coinUnit) {
        String[] titles = new String[] { "收益" };
        List<double[]> xValues = new ArrayList<double[]>();
        // The x positions are fixed at 1 to 7, so incomes needs at least seven values; addSeries
        // indexes it by these positions.
        xValues.add(new double[] { 1.0d, 2.0d, 3.0d, 4.0d, 5.0d, 6.0d, 7.0d });
        List<double[]> yValues = new ArrayList<double[]>();
        yValues.add(incomes);
        int[] colors = new int[] { Color.RED };
        e[] styles = new e[] { e.CIRCLE};
        d renderer = buildRenderer(colors, styles);
        // The x range adds half a unit on each side, so 7 days give 0.5 to 7.5. The y maximum adds
        // 10% headroom, so a maxIncome of 200 gives 220.
        setCommonRenderer(renderer, "", xTitle, coinUnit,
                0.5, days.length + 0.5, 0, maxIncome + (maxIncome / 10), Color.LTGRAY, Color.LTGRAY);
        
        renderer.o(0);
        
        renderer.q(10);
        //轴标签字体大小
        renderer.b((float) MerchantUtils.spToPx(context,10));
        //柱状图标签字体大小
        renderer.e((float) MerchantUtils.spToPx(context, 15));

        // The second value is 40 dp converted to pixels; the other three are raw integers.
        renderer.a(new int[] { 20, MerchantUtils.dpToPx(context,40),
                15, 20 });
        // Each day label is placed at x position i + 1, matching the fixed x values; more than
        // seven days gives labels with no data point.
        for(int i=0,length=days.length;i<length;i++){
            // 用日期替换横坐标文本
            renderer.a(i+1, days[i]);
        }
        renderer.c(true);
        //轴标签对齐方式
        renderer.a(Paint.Align.RIGHT);
        renderer.b(Paint.Align.RIGHT);
        // 设置不显示栅格,网络
        renderer.e(false);
        renderer.d(false);
        renderer.r(Color.WHITE);

        float barSize = context.getResources().getDimension(
                R.dimen.chart_bar_last_size);
        renderer.b(barSize);
        renderer.e(barSize);

        c dataset = buildDataset(titles, xValues, yValues);
        org.achartengine.a.c barChart = null;
        // Any failure, including a validation failure, is printed and swallowed, so callers must
        // handle a null return.
        try {
            validate(dataset, renderer);
            barChart = new org.achartengine.a.c(dataset, renderer);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return barChart;
    }


}
