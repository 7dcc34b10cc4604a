/*
 * Converts between a raw value in [min, max], a whole percent in 0..100 or 1..100, a 0..1
 * fraction, and a slider progress counted down from max.
 */
package com.calverex.smart.uispecs.component.util;

public class PercentUtils {
    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

    public static int getReversalProgressToValue(int progress, int max) {
        return max - progress;
    }

    public static int getValueToReversalProgress(int value, int max) {
        return max - value;
    }

    public static int percentToValue(int percent, int min, int max) {
        // Integer division truncates: with min 10, max 1000 and percent 50, this gives 990 * 50 /
        // 100 + 10 = 505.
        return ((max - min) * percent) / 100 + min;
    }

    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 maps to max; over 0..99, percent 50 gives 99 * 49 / 99 =
        // 49.
        return (((max - min) * (percent - 1)) / 99) + min;
    }

    public static int pointToValue(float point, int min, int max) {
        return (int) (((max - min) * point) + min);
    }

    public static String subZeroAndDot(int value, int scale) {
        // Shifts the decimal point left by scale, then trims trailing zeros and a bare dot: 1250
        // with scale 2 gives "12.5", and 1200 gives "12".
        String valueOf = String.valueOf(value / Math.pow(10.0d, scale));
        if (valueOf.indexOf(".") > 0) {
            return valueOf.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return valueOf;
    }

    public static int valueToPercent(int value, int min, int max) {
        return Math.round(((value - min) * 100.0f) / (max - min));
    }

    public static int valueToPercentFromOne(int value, int min, int max) {
        // Inverse of percentToValueFromOne: min gives 1 and max gives 100.
        return Math.round((((value - min) * 99.0f) / (max - min)) + 1.0f);
    }

    public static float valueToPoint(int value, int min, int max) {
        return (float) (value - min) / (max - min);
    }
}
