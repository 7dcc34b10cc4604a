/*
 * Collects the inputs of a mesh pairing through chained setters and hands them back through
 * getters; there is no build step, so whatever takes this object reads the fields as they stand.
 * IThingBlueMeshConfig takes it for both newActivator and newWifiActivator, so one object type
 * carries the sub-device inputs (search list, mesh, listener) and the gateway inputs (Wi-Fi name,
 * password, home) alike.
 */
package com.calverex.smart.android.blemesh.builder;

import com.calverex.smart.android.blemesh.api.IThingBlueMeshActivatorListener;
import com.calverex.smart.android.blemesh.bean.SearchDeviceBean;
import com.calverex.smart.sdk.bean.BlueMeshBean;

import java.util.List;

/** A mesh pairing: the devices found, the home's mesh they join, the timeout (s), the listener; a mesh gateway also gets the Wi-Fi and the home. */
public class ThingBlueMeshActivatorBuilder {
    /**
     * Wildcard type, so a List<SearchDeviceBean> or a List<SigMeshSearchDeviceBean> both fit;
     * through this type the list can be read but not added to.
     */
    private List<? extends SearchDeviceBean> searchDeviceBeans;
    private BlueMeshBean blueMeshBean;
    private String version;
    /**
     * 100 when setTimeOut isn't called, in seconds, unlike the millisecond timeouts of
     * LeScanSetting.
     */
    private int timeOut = 100;
    private String wifiSsid;
    private String wifiPassword;
    /**
     * 0 until setHomeId is called; nothing here checks that it was set.
     */
    private long homeId;
    private IThingBlueMeshActivatorListener listener;

    public ThingBlueMeshActivatorBuilder setSearchDeviceBeans(List<? extends SearchDeviceBean> searchDeviceBeans) {
        this.searchDeviceBeans = searchDeviceBeans;
        return this;
    }

    public List<? extends SearchDeviceBean> getSearchDeviceBeans() {
        return searchDeviceBeans;
    }

    public ThingBlueMeshActivatorBuilder setBlueMeshBean(BlueMeshBean blueMeshBean) {
        this.blueMeshBean = blueMeshBean;
        return this;
    }

    public BlueMeshBean getBlueMeshBean() {
        return blueMeshBean;
    }

    /** The mesh protocol version the devices speak. */
    public ThingBlueMeshActivatorBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public String getVersion() {
        return version;
    }

    public ThingBlueMeshActivatorBuilder setTimeOut(int timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public ThingBlueMeshActivatorBuilder setWifiSsid(String wifiSsid) {
        this.wifiSsid = wifiSsid;
        return this;
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public ThingBlueMeshActivatorBuilder setWifiPassword(String wifiPassword) {
        this.wifiPassword = wifiPassword;
        return this;
    }

    public String getWifiPassword() {
        return wifiPassword;
    }

    public ThingBlueMeshActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public long getHomeId() {
        return homeId;
    }

    public ThingBlueMeshActivatorBuilder setThingBlueMeshActivatorListener(IThingBlueMeshActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingBlueMeshActivatorListener getThingBlueMeshActivatorListener() {
        return listener;
    }
}
