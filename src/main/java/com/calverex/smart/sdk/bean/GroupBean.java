package com.calverex.smart.sdk.bean;

import java.util.List;
import java.util.Map;

import com.calverex.smart.interior.device.bean.GroupRespBean;

/** A group of devices that are switched together. */
public class GroupBean extends GroupRespBean implements java.io.Serializable {
    private String productVer;
    private long homeId;
    private int deviceNum;
    private long time;

    public String getProductVer() {
        return productVer;
    }

    public void setProductVer(String productVer) {
        this.productVer = productVer;
    }

    private java.util.Map<String, String> dpName;

    public java.util.Map<String, String> getDpName() {
        return dpName;
    }

    public void setDpName(java.util.Map<String, String> dpName) {
        this.dpName = dpName;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }



    /** The group's devices that are loaded, in the order of its devIds. */
    public List<DeviceBean> getDeviceBeans() {
        List<DeviceBean> beans = new java.util.ArrayList<>();
        if (devIds != null) {
            for (String devId : devIds) {
                DeviceBean bean = com.calverex.sdk.home.ThingHomeDataManager.getInstance().getDeviceBean(devId);
                if (bean != null) {
                    beans.add(bean);
                }
            }
        }
        return beans;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /** A group of Bluetooth beacon devices (commanded by broadcast); no such group is made here. */
    public boolean isBeaconGroup() { return false; }

    /** Type 3 (sig mesh) groups: standard ones are built from a standard product. */
    public boolean isStandard() {
        return false;
    }
}
