package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * readFile: the file, its encoding (base64, utf8, ascii), where to start and how many bytes (all when null).
 */
public class FileReadFileReqBean {
    public String filePath;
    public String encoding;
    public int position;
    public Integer length;
}
