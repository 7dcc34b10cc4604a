/*
 * Converts clock times between 12-hour and 24-hour "HH:mm" strings, converts between seconds and
 * {hours, minutes, seconds} arrays, and turns a time zone id into a GMT offset label. judgeDay
 * compares the start and end strings lexically. It returns the localized "next day" string when
 * the end sorts before the start, and "today" otherwise. Its 12-hour overload first converts both
 * times with twelevTo24.
 */
package com.calverex.smart.uispecs.component.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.uispecs.R;

import util.DebugLogger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class TimeTransferUtils {
    /**
     * A SimpleDateFormat can't be shared between threads, so this one is used only inside the
     * synchronized twentyfourTo12, and the 12-hour formatter is kept per thread.
     */
    private static final SimpleDateFormat SDF_24_HOUR = new SimpleDateFormat("HH:mm", Locale.getDefault());
    private static final ThreadLocal<SimpleDateFormat> THREAD_LOCAL_SDF_12_HOUR = new ThreadLocal<SimpleDateFormat>() {
        @Override
        @NonNull
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("a hh:mm", Locale.getDefault());
        }
    };

    public static String judgeDay(Context context, boolean is12Hour, int startPeriod, int endPeriod, String startTime, String endTime) {
        return is12Hour ? judgeDay(context, twelevTo24(startPeriod, startTime), twelevTo24(endPeriod, endTime)) : judgeDay(context, startTime, endTime);
    }

    public static String displayTimeZone(String id) {
        TimeZone timeZone = TimeZone.getTimeZone(id);
        // Uses the raw offset, which ignores daylight saving, and division truncates toward zero.
        // For example, -5:30 is -330 minutes, giving hours -5 and minutes |-330 + 300| = 30,
        // formatted as "(GMT-05:30)".
        long hours = timeZone.getRawOffset() / 3600000L;
        long minutes = Math.abs((timeZone.getRawOffset() / 60000L) - TimeUnit.HOURS.toMinutes(hours));
        return hours >= 0 ? String.format("(GMT+%02d:%02d)", Long.valueOf(hours), Long.valueOf(minutes)) : String.format("(GMT%03d:%02d)", Long.valueOf(hours), Long.valueOf(minutes));
    }

    public static int hmsToS(int[] hms) {
        return (hms[0] * 3600) + (hms[1] * 60) + hms[2];
    }

    public static String judgeDay(Context context, String startTime, String endTime) {
        // Lexical order matches time order only for zero-padded "HH:mm"; equal times count as the
        // same day.
        if (endTime.compareTo(startTime) < 0) {
            return context.getResources().getString(R.string.scene_next_day);
        }
        return context.getResources().getString(R.string.scene_today);
    }

    public static int[] sToHms(int seconds) {
        // 3725 seconds gives {1, 2, 5}; hours are not wrapped at 24.
        return new int[]{seconds / 3600, (seconds / 60) % 60, seconds % 60};
    }

    public static String twelevTo24(int period, String time) {
        if (TextUtils.isEmpty(time)) {
            return "00:00";
        }
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0]);
        // "12" in the first two periods stands for hour zero
        if ((period == 0 || period == 1) && TextUtils.equals(parts[0], "12")) {
            hour = 0;
        }
        String minutes = parts.length == 2 ? parts[1] : "00";
        // Period 1 with "03:05" gives hour 15, padded to two digits, followed by the minutes; the
        // minutes default to "00" when there is no colon part.
        return DebugLogger.concat(String.format(Locale.US, "%02d", Integer.valueOf((period * 12) + hour)), ":", minutes);
    }

    public static synchronized String twentyfourTo12(String time) {
        try {
            Date date = SDF_24_HOUR.parse(time);
            // Parse failures are logged, and the input is returned unchanged.
            return date != null ? THREAD_LOCAL_SDF_12_HOUR.get().format(date) : time;
        } catch (ParseException e) {
            L.e("TimeTransferUtils", e.getMessage());
            return time;
        }
    }

    public static String twentyfourTo12OnlyTime(String time) {
        String[] parts = time.split(":");
        String hour = parts[0];
        // This lexical check covers hours 00..12: "00:15" becomes "12:15" and "09:05" becomes
        // "9:05". The hour must be two digits, since "9:05" sorts above "12:60".
        if (time.compareTo("12:60") < 0) {
            return Integer.parseInt(hour) == 0 ? "12:" + parts[1] : Integer.valueOf(parts[0]) + ":" + parts[1];
        }
        // Hours 13..23 drop 12, so "13:45" becomes "1:45"; no AM/PM marker is added.
        return TextUtils.equals(time, "24:00") ? "12:00" : (Integer.valueOf(hour).intValue() - 12) + ":" + parts[1];
    }
}
