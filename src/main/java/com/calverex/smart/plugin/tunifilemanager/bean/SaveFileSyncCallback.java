package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * saveFile's answer: the saved file's path as given.
 */
public class SaveFileSyncCallback {
    public String savedFilePath;
}
