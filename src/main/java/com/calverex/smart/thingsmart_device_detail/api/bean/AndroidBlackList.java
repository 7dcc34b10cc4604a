package com.calverex.smart.thingsmart_device_detail.api.bean;

import java.util.List;

/** The Android phones that the device detail mini app is kept from: each list one filter. */
public class AndroidBlackList {
    public List<String> brand;
    public List<String> type;
    public List<String> model;
    public List<String> systemVersion;
    public List<String> appVersion;
}
