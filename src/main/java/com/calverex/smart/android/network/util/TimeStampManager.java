package com.calverex.smart.android.network.util;

/** The time stamps the app sends: this phone's clock, in seconds or milliseconds. */
public class TimeStampManager {
    private static final TimeStampManager INSTANCE = new TimeStampManager();

    public static TimeStampManager instance() {
        return INSTANCE;
    }

    public long getCurrentTimeStamp() {
        return getCurrentTimeStampMillis() / 1000;
    }

    public long getCurrentTimeStampMillis() {
        return System.currentTimeMillis();
    }
}
