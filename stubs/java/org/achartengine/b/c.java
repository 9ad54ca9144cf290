// Working replacement for AChartEngine's XYMultipleSeriesDataset (obfuscated names kept).
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class c {

    private final List<d> series = new ArrayList<d>();

    /** Adds a series. */
    public void a(d s) {
        series.add(s);
    }

    /** The number of series. */
    public int a() {
        return series.size();
    }

    public d getSeriesAt(int index) {
        return series.get(index);
    }
}
