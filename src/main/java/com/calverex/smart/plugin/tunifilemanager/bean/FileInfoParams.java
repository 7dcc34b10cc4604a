package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * getFileInfo: the file and its digest algorithm (md5, sha1, sha256; md5 when empty).
 */
public class FileInfoParams {
    public String filePath;
    public String digestAlgorithm;
}
