package com.calverex.smart.thingsmart_device_detail.api.bean;

import java.util.List;

/** The remote grayscale config of the device detail mini app (deviceBiz:deviceDetail). */
public class DeviceDetailMiniGrayscaleTest {
    public int min;
    public int max;
    public String uniqueCode;
    public List<String> whiteList;
    public BlackListBean blackList;
}
