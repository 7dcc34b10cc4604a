package com.calverex.smart.plugin.tunifilemanager.bean;

/**
 * getFileInfo's answer: size in bytes and the hex digest.
 */
public class FileInfoRes {
    public long size;
    public String digest;
}
