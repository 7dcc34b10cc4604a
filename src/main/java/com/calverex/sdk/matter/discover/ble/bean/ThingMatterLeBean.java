package com.calverex.sdk.matter.discover.ble.bean;

import com.calverex.sdk.matter.discover.bean.MatterFeatureInfo;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

/**
 * What a Matter device's BLE advertisement tells: how it joins the network and whether it is one
 * of the app's own devices.
 */
public class ThingMatterLeBean {
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    private MatterDeviceTypeEnum deviceType;
    private boolean thingMatter;

    public MatterDeviceTypeEnum getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(MatterDeviceTypeEnum deviceType) {
        this.deviceType = deviceType;
    }

    public boolean isThingMatter() {
        return thingMatter;
    }

    public void setThingMatter(boolean thingMatter) {
        this.thingMatter = thingMatter;
    }
}
