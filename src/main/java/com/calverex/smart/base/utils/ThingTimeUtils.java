package com.calverex.smart.base.utils;

import android.text.format.DateFormat;

import com.calverex.smart.api.MicroContext;

/** The phone's time settings. */
public class ThingTimeUtils {
    /** Whether the phone shows the 12-hour clock. */
    public static boolean isTimeMode12Hour() {
        return MicroContext.getApplication() != null && !DateFormat.is24HourFormat(MicroContext.getApplication());
    }
}
