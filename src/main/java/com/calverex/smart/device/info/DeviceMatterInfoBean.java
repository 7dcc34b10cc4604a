package com.calverex.smart.device.info;

import java.util.Map;

/** A Matter device's info: its vendor and the pairing codes in extraInfo. */
public class DeviceMatterInfoBean implements java.io.Serializable {
    private String vendorName;
    private Map<String, Object> extraInfo;

    public String getVendorName() {
        return vendorName;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public Map<String, Object> getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(Map<String, Object> extraInfo) {
        this.extraInfo = extraInfo;
    }
}
