// Working replacement for AChartEngine's XYSeries (obfuscated names kept): a title and x/y points.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {

    private final String title;
    private final int scaleNumber;
    private final List<double[]> points = new ArrayList<double[]>();

    public d(String title, int scaleNumber) {
        this.title = title;
        this.scaleNumber = scaleNumber;
    }

    /** Adds the point (x, y). */
    public void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    public String getTitle() {
        return title;
    }

    public List<double[]> getPoints() {
        return points;
    }
}
