package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * removeSavedFile: the file.
 */
public class RemoveFileParams {
    public String filePath;
}
