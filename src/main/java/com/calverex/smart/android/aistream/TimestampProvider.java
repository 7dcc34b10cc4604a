package com.calverex.smart.android.aistream;

/** The clock that stamps outgoing data (the server's time, where the app keeps it). */
public interface TimestampProvider {
    long getCurrentTimestamp();
}
