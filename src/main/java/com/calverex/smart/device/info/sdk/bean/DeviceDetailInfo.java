/*
 * A plain holder with public mutable fields and no accessors or checks, so any code can set them.
 * The Integer fields rsrp and wifiSignal and the enum connectAbility stay null until set.
 */
package com.calverex.smart.device.info.sdk.bean;

import java.util.Map;

/** A device's detail info rows, merged from the queries of DeviceDetailInfoModel. */
public class DeviceDetailInfo {
    public String devId;
    public String timezone;
    public String iccid;
    public Integer rsrp;
    public String channel;
    public String netStrength;
    public String lanIp;
    public String ip;
    public String mac;
    public Map<String, Object> meta;
    public ConnectAbility connectAbility;
    public Integer wifiSignal;
    public String vendorName;
    public String matterQRCode;
    public String matterCode;
}
