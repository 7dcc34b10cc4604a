package com.calverex.smart.fileselectormanager.api;

/** Told the path of the file that the user picked (null or empty when it has none). */
public interface IFilePathListener {
    void getFilePath(String filePath);
}
