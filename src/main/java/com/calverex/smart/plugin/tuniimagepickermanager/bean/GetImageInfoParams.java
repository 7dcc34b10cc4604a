package com.calverex.smart.plugin.tuniimagepickermanager.bean;

/**
 * getImageInfo's parameters: the image's path, content URI or web address.
 */
public class GetImageInfoParams {
    public String src;
}
