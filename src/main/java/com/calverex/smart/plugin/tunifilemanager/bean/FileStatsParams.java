package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * stat: the path, and whether a directory's content is listed too.
 */
public class FileStatsParams {
    public String path;
    public boolean recursive;
}
