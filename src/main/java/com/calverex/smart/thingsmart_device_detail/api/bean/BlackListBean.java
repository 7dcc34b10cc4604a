package com.calverex.smart.thingsmart_device_detail.api.bean;

/** The device detail mini app's black list, by platform. */
public class BlackListBean {
    public AndroidBlackList android;
}
