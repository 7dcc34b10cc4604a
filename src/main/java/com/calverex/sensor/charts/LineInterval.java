package com.calverex.sensor.charts;

/**
 * The tick spacing a time type allows in a chart of a given width: between minCount and maxCount
 * ticks across it.
 */
public class LineInterval {
    private final int minIntervalPx;
    private final int maxIntervalPx;

    public LineInterval(int chartWidth, int minCount, int maxCount) {
        this.minIntervalPx = chartWidth / maxCount;
        this.maxIntervalPx = chartWidth / minCount;
    }

    public int getMinIntervalPx() {
        return minIntervalPx;
    }

    public int getMaxIntervalPx() {
        return maxIntervalPx;
    }
}
