package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * getVideoInfo's result: size in pixels, orientation, MIME subtype, duration (s), size (kB),
 * frame rate (fps) and the file's mean bit rate (bit/s).
 */
public class VideoInfoCB {
    public float width;
    public float height;
    public String orientation;
    public String type;
    public float duration;
    public long size;
    public float fps;
    public float bitrate;
}
