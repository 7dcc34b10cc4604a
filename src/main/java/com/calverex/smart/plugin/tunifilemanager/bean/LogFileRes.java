package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * writeLogFile's answer: the log's path when a folder was given.
 */
public class LogFileRes {
    public String filePath;
}
