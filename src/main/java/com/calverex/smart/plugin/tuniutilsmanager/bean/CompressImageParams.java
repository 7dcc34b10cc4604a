package com.calverex.smart.plugin.tuniutilsmanager.bean;

/**
 * compressImage's parameters: the picture, the size to scale it to (0: as it is), the JPEG quality
 * to start from and the largest file wanted (bytes, 0: no limit).
 */
public class CompressImageParams {
    public String filePath;
    public int width;
    public int height;
    public int quality = 100;
    public int maxSize;
}
