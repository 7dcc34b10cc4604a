package com.calverex.smart.utils;

import java.util.Locale;
import java.util.TimeZone;

/** Time zone texts. */
public class TimeZoneUtils {
    /** "GMT+02:00" for the zone's current offset; the id itself for an unknown zone. */
    public static String getTimezoneGCMById(String timezoneId) {
        TimeZone zone = TimeZone.getTimeZone(timezoneId);
        if (!zone.getID().equals(timezoneId)) {
            return timezoneId;
        }
        int minutes = zone.getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.US, "GMT%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }
}
