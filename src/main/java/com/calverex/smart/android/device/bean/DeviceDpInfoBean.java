/*
 * Holds one data point's numeric id, display name and current value as text; plain fields with no
 * checks.
 */
package com.calverex.smart.android.device.bean;

/** A device's data point as multi-control lists it. */
public class DeviceDpInfoBean {
    /**
     * An int, so 0 also stands for a field never set.
     */
    private int dpId;
    private String name;
    private String value;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
