// Working replacement for AChartEngine's XYSeriesRenderer (obfuscated names kept): the colour one
// series is drawn in (bars have no points or lines, so their settings are not kept).
package org.achartengine.c;

import org.achartengine.a.e;

public class f {

    public int color = 0xff0000ff;

    /** Sets the colour. */
    public void a(int color) {
        this.color = color;
    }

    /** Sets the point style. */
    public void a(e style) {
    }

    /** Sets whether points are filled. */
    public void a(boolean fill) {
    }

    /** Sets the line width. */
    public void a(float width) {
    }
}
