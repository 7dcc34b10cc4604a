package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * getVideoInfo's result: size in pixels, orientation, MIME subtype, duration (s), size (kB),
 * frames and frame rate.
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
