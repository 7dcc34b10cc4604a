package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * mkdir: the folder, and whether missing parents are made too.
 */
public class MakeDirParams {
    public String dirPath;
    public boolean recursive;
}
