package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * writeLogFile: the log's id (a plain file name), its folder (the app's log folder when empty), the text and whether it is appended.
 */
public class LogFileParams {
    public String resId;
    public String logDir;
    public String data;
    public boolean append;
}
