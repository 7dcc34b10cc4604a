package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * rmdir: the folder, and whether its content goes too.
 */
public class RemoveDirParams {
    public String dirPath;
    public boolean recursive;
}
