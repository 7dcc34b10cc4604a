package com.calverex.smart.api;

/** Framework switches set at start. */
public class SmartInitializer {
    /** Verbose, debug and info framework logs are written only while this is set. */
    public static boolean isDebug;
}
