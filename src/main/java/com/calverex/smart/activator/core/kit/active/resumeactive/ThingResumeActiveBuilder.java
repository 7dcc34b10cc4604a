/*
 * A plain fluent holder: each setter stores its argument unchecked and returns this so that calls
 * chain, and every field stays null or 0 until set.
 */
package com.calverex.smart.activator.core.kit.active.resumeactive;

import com.calverex.smart.activator.core.kit.bean.ThingActivatorScanDeviceBean;

import java.util.List;

/** How a paused pairing goes on: the type of resume, the device, the Wi-Fi chosen, devices to add. */
public class ThingResumeActiveBuilder {
    private int resumeType;
    private String uuid;
    private String ssid;
    /**
     * Kept as the plain text given.
     */
    private String pwd;
    private List<ThingActivatorScanDeviceBean> discoverDeviceList;

    public int getResumeType() {
        return resumeType;
    }

    public ThingResumeActiveBuilder setResumeType(int resumeType) {
        this.resumeType = resumeType;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The uuid names the paused device that the resume applies to.
     */
    public ThingResumeActiveBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingResumeActiveBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getPwd() {
        return pwd;
    }

    public ThingResumeActiveBuilder setPwd(String pwd) {
        this.pwd = pwd;
        return this;
    }

    public List<ThingActivatorScanDeviceBean> getDiscoverDeviceList() {
        return discoverDeviceList;
    }

    public ThingResumeActiveBuilder setDiscoverDeviceList(List<ThingActivatorScanDeviceBean> discoverDeviceList) {
        // Keeps the caller's list itself rather than a copy, so later changes to that list show
        // through getDiscoverDeviceList.
        this.discoverDeviceList = discoverDeviceList;
        return this;
    }
}
