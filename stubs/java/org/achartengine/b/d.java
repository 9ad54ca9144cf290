// Working replacement for AChartEngine's XYSeries (obfuscated names kept): x/y points (the title and
// scale number are not drawn).
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class d {

    private final List<double[]> points = new ArrayList<double[]>();

    public d(String title, int scaleNumber) {
    }

    /** Adds the point (x, y). */
    public void a(double x, double y) {
        points.add(new double[] { x, y });
    }

    public List<double[]> getPoints() {
        return points;
    }
}
