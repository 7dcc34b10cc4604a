/*
 * Serializable entry of the list that getDeviceDpI18N returns, carrying a data point's id, name
 * and code.
 */
package com.calverex.smart.device.multicontrol.bean;

import java.util.List;

/** A data point of a device with its localized name. */
public class DeviceDpInfoBean implements java.io.Serializable {
    /**
     * Integer, so a missing id stays null and unboxing it to int throws NullPointerException.
     */
    private Integer dpId;
    private String name;
    private String code;

    public Integer getDpId() {
        return dpId;
    }

    public void setDpId(Integer dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
