// Working replacement for AChartEngine's XYSeriesRenderer (obfuscated names kept): how one series
// is drawn.
package org.achartengine.c;

import org.achartengine.a.e;

public class f {

    public int color = 0xff0000ff;
    public e pointStyle = e.CIRCLE;
    public boolean fillPoints;
    public float lineWidth = 1;

    /** Sets the colour. */
    public void a(int color) {
        this.color = color;
    }

    /** Sets the point style. */
    public void a(e style) {
        this.pointStyle = style;
    }

    /** Sets whether points are filled. */
    public void a(boolean fill) {
        this.fillPoints = fill;
    }

    /** Sets the line width. */
    public void a(float width) {
        this.lineWidth = width;
    }
}
