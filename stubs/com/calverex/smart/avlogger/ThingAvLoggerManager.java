package com.calverex.smart.avlogger;

/**
 * Stand-in of the maker's native audio/video logger (not served): keeps its switches and dump
 * folder; the stand-in audio engine writes no dumps.
 */
public final class ThingAvLoggerManager {
    private static final ThingAvLoggerManager INSTANCE = new ThingAvLoggerManager();
    private volatile boolean debug;
    private volatile boolean logReport;
    private volatile boolean fileDump;
    private volatile String dumpFolder;

    public static void init() {
    }

    public static ThingAvLoggerManager getInstance() {
        return INSTANCE;
    }

    public void enableDebug(boolean enable) {
        debug = enable;
    }

    public void enableLogReport(boolean enable) {
        logReport = enable;
    }

    public void enableFileDump(boolean enable) {
        fileDump = enable;
    }

    public void setFileDumpFolder(String folder) {
        dumpFolder = folder;
    }
}
