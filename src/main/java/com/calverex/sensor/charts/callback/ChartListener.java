package com.calverex.sensor.charts.callback;

/** Told when the time axis starts to zoom. */
public interface ChartListener {
    void beScale();
}
