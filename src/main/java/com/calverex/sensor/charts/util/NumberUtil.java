package com.calverex.sensor.charts.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/** Sensor values of the chart: rounding, calibration, units and the warning bounds. */
public class NumberUtil {

    public static float cen2Fah(float celsius) {
        return formatValueTwoDecimals(celsius * 9 / 5 + 32);
    }

    public static boolean checkFloatIsEq(float a, float b) {
        return Math.abs(a - b) < 0.000001f;
    }

    public static float formatValueTwoDecimals(float value) {
        return getFormatValue(value, 2);
    }

    /** The value rounded half up to the given number of decimals. */
    public static float getFormatValue(float value, int point) {
        return new BigDecimal(Float.toString(value)).setScale(point, RoundingMode.HALF_UP).floatValue();
    }

    /** A device calibration (a whole offset in the value's unit) as a float. */
    public static float valueToFloat(int cali) {
        return (float) cali;
    }

    /** A humidity with its calibration, kept within 0 to 100 %. */
    public static float getHumFormatValue(float value, int cali) {
        return Math.min(100f, Math.max(0f, formatValueTwoDecimals(value + valueToFloat(cali))));
    }

    /** A temperature with its calibration, in Fahrenheit when that is on. */
    public static float getTemFormatValue(boolean isFah, float value, int cali) {
        float celsius = formatValueTwoDecimals(value + valueToFloat(cali));
        return isFah ? cen2Fah(celsius) : celsius;
    }

    /** A temperature warning bound (the lower one when isMin), in the unit shown. */
    public static float formatTemSensorValue(boolean isFah, float value, boolean isMin) {
        return isFah ? cen2Fah(value) : formatValueTwoDecimals(value);
    }

    /** A humidity warning bound (the lower one when isMin). */
    public static float formatHumSensorValue(float value, boolean isMin) {
        return formatValueTwoDecimals(value);
    }

    /** The value kept within min and max. */
    public static float valueCali(float value, int min, int max) {
        return Math.min(max, Math.max(min, value));
    }
}
