package com.calverex.sensor.dataCenter.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Time formatting for the sensor data center's logs. */
public final class TimeUtil {
    private TimeUtil() {
    }

    /** The time stamp (ms) as local "yyyy-MM-dd HH:mm:ss". */
    public static String getNowTime(long ts) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ts));
    }
}
