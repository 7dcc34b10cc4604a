package com.calverex.sensor.charts.util;

/** Minutes and millisecond timestamps of the time axis. */
public class TimeFormat {
    private static final long MINUTE = 60_000L;

    public static long getMinuteCount(long durationMs) {
        return durationMs / MINUTE;
    }

    public static long minuteCountToTimestamp(int minuteCount) {
        return minuteCount * MINUTE;
    }

    /** The timestamp cut down to its whole minute. */
    public static long formatTimeToMinuteTs(long timestamp) {
        return timestamp - timestamp % MINUTE;
    }
}
