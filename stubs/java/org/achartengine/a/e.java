// Working replacement for AChartEngine's PointStyle (obfuscated name kept).
package org.achartengine.a;

public enum e {
    CIRCLE
}
