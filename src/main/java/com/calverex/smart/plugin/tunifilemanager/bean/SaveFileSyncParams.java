package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * saveFile: the task id, the temp file and where it is saved (relative paths under the temp directory).
 */
public class SaveFileSyncParams {
    public String fileId;
    public String tempFilePath;
    public String filePath;
}
