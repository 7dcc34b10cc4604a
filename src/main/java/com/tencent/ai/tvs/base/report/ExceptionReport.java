/*
 * Immutable record of one reported exception, pairing a code and message with the time it was
 * created; toString prints all three.
 */
package com.tencent.ai.tvs.base.report;

public class ExceptionReport {
    public final long timeMillis;
    public final int code;
    public final String message;

    public ExceptionReport(int code, String message) {
        // Wall-clock milliseconds taken at construction, not when the report is sent.
        this.timeMillis = System.currentTimeMillis();
        this.code = code;
        this.message = message;
    }

    @Override
    public final String toString() {
        return "ExceptionReport{" +
                "time=" + timeMillis +
                ", code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
