package com.calverex.sensor.charts;

/** One tick of the time axis: its time and its x position in the chart. */
public class ThingTimeLine {
    private final long currentTimestamp;
    private final int px;

    public ThingTimeLine(long currentTimestamp, int px) {
        this.currentTimestamp = currentTimestamp;
        this.px = px;
    }

    public long getCurrentTimestamp() {
        return currentTimestamp;
    }

    public int getPx() {
        return px;
    }
}
