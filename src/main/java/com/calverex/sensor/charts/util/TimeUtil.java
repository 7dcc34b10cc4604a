/*
 * Works out where the chart's time ticks fall and formats their labels, using Calendar and
 * SimpleDateFormat in the default time zone and locale. getTimeLineTsByTimestamp snaps a time to
 * the tick at or before it. The Desc and Asc methods for the half-month and month types build on
 * it to step to the tick strictly before or after.
 */
package com.calverex.sensor.charts.util;

import com.calverex.sensor.charts.ThingIntervalType;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Times of the chart's axis in the phone's time zone: where the ticks of a time type fall, and
 * the labels.
 */
public class TimeUtil {
    private static final long MINUTE = 60_000L;

    public static long ms2Minute(long ms) {
        return ms / MINUTE;
    }

    /** Minutes (with a fraction) as milliseconds. */
    public static long floatFormatToMs(float minutes) {
        // The cast truncates toward zero, so 1.5 minutes gives 90000 ms and any part of a
        // millisecond is dropped.
        return (long) (minutes * MINUTE);
    }

    public static long getStandardMinute(long timestamp) {
        return TimeFormat.formatTimeToMinuteTs(timestamp);
    }

    /**
     * Starts from a default-zone calendar and clears the time fields, giving the local start of
     * the timestamp's day; every tick below is counted from it.
     */
    private static Calendar midnight(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /** The tick of the type at or before the timestamp. */
    public static long getTimeLineTsByTimestamp(long timestamp, ThingIntervalType type) {
        Calendar day = midnight(timestamp);
        switch (type) {
            case hour_15_min:
            case hour_30_min:
            case hour_1_hour:
            case hour_2_hour:
            case hour_4_hour:
            case day_8_hour: {
                int step = type == ThingIntervalType.hour_15_min ? 15 : type == ThingIntervalType.hour_30_min ? 30
                        : type == ThingIntervalType.hour_1_hour ? 60 : type == ThingIntervalType.hour_2_hour ? 120
                        : type == ThingIntervalType.hour_4_hour ? 240 : 480;
                long minutes = (timestamp - day.getTimeInMillis()) / MINUTE;
                // Floors the minutes since local midnight to a multiple of the step. At 10:47 with
                // hour_2_hour, 647 / 120 = 5, so the tick is 600 minutes, 10:00.
                return day.getTimeInMillis() + (minutes / step) * step * MINUTE;
            }
            case week_2_day:
            case month_5_day: {
                int days = type == ThingIntervalType.week_2_day ? 2 : 6;
                // Counts whole days since the epoch from local midnight plus the zone's raw
                // offset. The 2- or 6-day ticks therefore sit on one grid that runs across month
                // ends rather than restarting each month.
                int dayNumber = (int) ((day.getTimeInMillis() + day.get(Calendar.ZONE_OFFSET)) / (24 * 60 * MINUTE));
                day.add(Calendar.DAY_OF_MONTH, -(dayNumber % days));
                return day.getTimeInMillis();
            }
            case month_15_day:
                // Days 1 to 15 fall to the 1st, and the 16th onward fall to the 16th: the 20th
                // gives the 16th.
                day.set(Calendar.DAY_OF_MONTH, day.get(Calendar.DAY_OF_MONTH) < 16 ? 1 : 16);
                return day.getTimeInMillis();
            case year_1_month:
                day.set(Calendar.DAY_OF_MONTH, 1);
                return day.getTimeInMillis();
            default:
                return day.getTimeInMillis();
        }
    }

    /** The 1st or 16th of a month before the timestamp. */
    public static long getTimeLineTsByMonth15DayDesc(long timestamp) {
        long tick = getTimeLineTsByTimestamp(timestamp, ThingIntervalType.month_15_day);
        // When the timestamp is itself a tick, snapping one millisecond earlier gives the tick
        // before: 16th 00:00 yields the 1st.
        return tick < timestamp ? tick : getTimeLineTsByTimestamp(timestamp - 1, ThingIntervalType.month_15_day);
    }

    /** The 1st or 16th of a month after the timestamp. */
    public static long getTimeLineTsByMonth15DayAsc(long timestamp) {
        Calendar day = midnight(getTimeLineTsByTimestamp(timestamp, ThingIntervalType.month_15_day));
        // Steps from the tick at or before the timestamp to the next one, so the result is later
        // even when the timestamp sits exactly on a tick.
        if (day.get(Calendar.DAY_OF_MONTH) == 1) {
            day.set(Calendar.DAY_OF_MONTH, 16);
        } else {
            day.set(Calendar.DAY_OF_MONTH, 1);
            day.add(Calendar.MONTH, 1);
        }
        return day.getTimeInMillis();
    }

    /** The first day of a month before the timestamp. */
    public static long getTimeLineTsByYear1MonthDesc(long timestamp) {
        long tick = getTimeLineTsByTimestamp(timestamp, ThingIntervalType.year_1_month);
        return tick < timestamp ? tick : getTimeLineTsByTimestamp(timestamp - 1, ThingIntervalType.year_1_month);
    }

    /** The first day of the month after the timestamp's. */
    public static long getTimeLineTsByYear1MonthAsc(long timestamp) {
        Calendar day = midnight(getTimeLineTsByTimestamp(timestamp, ThingIntervalType.year_1_month));
        // Calendar.add rolls over into the next year, so a December timestamp gives 1 January.
        day.add(Calendar.MONTH, 1);
        return day.getTimeInMillis();
    }

    private static String format(String pattern, long timestamp) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String getHourMine(long timestamp) {
        return format("HH:mm", timestamp);
    }

    public static String getMonth(long timestamp) {
        return format("MM/dd", timestamp);
    }

    public static String getYear(long timestamp) {
        return format("yyyy/MM", timestamp);
    }

    public static String showMarkerViewTimeFormat(long timestamp) {
        return format("yyyy/MM/dd HH:mm", timestamp);
    }
}
