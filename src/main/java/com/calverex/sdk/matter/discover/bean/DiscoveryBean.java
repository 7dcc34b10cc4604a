/*
 * Plain holder for one found Matter device. Readers such as ThingMatterDiscoveryActivator take
 * discoveryDiscriminator and parseObject from it. Only featureInfo is preset; the other fields
 * stay null, false or 0 until their setters run.
 */
package com.calverex.sdk.matter.discover.bean;

import com.calverex.smart.sdk.bean.DiscoveryResult;
import com.calverex.smart.sdk.enums.MatterDeviceTypeEnum;

/**
 * One Matter device that DiscoveryDeviceManager found, by BLE (parse object: the ScanLeBean) or by
 * mDNS (parse object: the MatterDiscoveryInfo).
 */
public class DiscoveryBean {
    /**
     * Created eagerly so readers need no null check. toDiscovery copies this reference, so both
     * objects share the same flags.
     */
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();
    private MatterDeviceTypeEnum deviceType;
    private boolean thingMatter;
    /**
     * Stays 0 when never set, and toDiscovery uses it as the fallback discriminator.
     */
    private int discoveryDiscriminator;
    private DiscoveryResult.DiscoveryType discoveryType;
    /**
     * Typed as Object, so readers must test it with instanceof, as toDiscovery does for
     * MatterDiscoveryInfo.
     */
    private Object parseObject;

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

    public int getDiscoveryDiscriminator() {
        return discoveryDiscriminator;
    }

    public void setDiscoveryDiscriminator(int discoveryDiscriminator) {
        this.discoveryDiscriminator = discoveryDiscriminator;
    }

    public DiscoveryResult.DiscoveryType getDiscoveryType() {
        return discoveryType;
    }

    public void setDiscoveryType(DiscoveryResult.DiscoveryType discoveryType) {
        this.discoveryType = discoveryType;
    }

    public Object getParseObject() {
        return parseObject;
    }

    public void setParseObject(Object parseObject) {
        this.parseObject = parseObject;
    }
}
