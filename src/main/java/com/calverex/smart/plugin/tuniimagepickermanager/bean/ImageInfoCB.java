package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * getImageInfo's result: size in pixels, EXIF orientation name and the MIME subtype.
 */
public class ImageInfoCB {
    public float width;
    public float height;
    public String orientation;
    public String type;
}
