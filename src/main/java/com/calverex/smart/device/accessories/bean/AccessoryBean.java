/*
 * Serializable holder for one accessory record, with getters and setters and no checks; fields
 * keep Java defaults (null, 0) until set.
 */
package com.calverex.smart.device.accessories.bean;

/** An accessory (fitting) of a device, with its remaining life. */
public class AccessoryBean implements java.io.Serializable {
    /**
     * A String key and an int bizType are the two values deleteDeviceFitting takes besides the
     * device id.
     */
    private String key;
    private String name;
    private int bizType;
    private String icon;
    private int remain;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getRemain() {
        return remain;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }
}
