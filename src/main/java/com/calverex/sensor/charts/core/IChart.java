package com.calverex.sensor.charts.core;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.calverex.sensor.ChartSensorType;
import com.calverex.sensor.ThingTemHum;
import com.calverex.sensor.charts.ThingIntervalType;
import com.calverex.sensor.charts.ThingTimeLine;
import com.calverex.sensor.charts.view.ThingTemHumSmartChart;

import java.util.List;

/**
 * The data side of a temperature/humidity chart: the points, the time axis and the gestures. The
 * chart view draws what it answers; the panel that shows the chart hands one in (setChart).
 */
public interface IChart {
    void bindView(ThingTemHumSmartChart view);

    void initChartWidth(int width, int curveHeight, int curveTop);

    void setChartType(ChartSensorType type);

    ThingIntervalType getIntervalType();

    boolean dataPrepared();

    boolean noRealData();

    boolean hasOffsetData();

    /** The curve's points in view coordinates. */
    List<Point> getCurvePathPoints(ChartSensorType type);

    int getCenterCurveY();

    List<ThingTimeLine> getTimeLineSet();

    /** Max, min and average of the real points on screen, written into and returned as out. */
    float[] getRealShowValue(ChartSensorType type, float[] out);

    /** Max, min and average of all points on screen, written into and returned as out. */
    float[] getAllShowValue(ChartSensorType type, float[] out);

    int getPointInTimeX(long timestamp);

    ThingTemHum getPointValue(long timestamp);

    boolean onTouchEvent(View view, MotionEvent event);
}
