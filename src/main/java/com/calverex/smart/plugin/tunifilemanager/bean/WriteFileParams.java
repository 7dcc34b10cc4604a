package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * writeFile: the file, the text and its encoding (utf8 when empty, base64, ascii).
 */
public class WriteFileParams {
    public String filePath;
    public String data;
    public String encoding;
}
