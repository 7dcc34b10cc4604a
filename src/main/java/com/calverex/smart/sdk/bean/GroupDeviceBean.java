package com.calverex.smart.sdk.bean;

/** A device that a group may hold: the loaded device, whether it is in the group, and online. */
public class GroupDeviceBean implements java.io.Serializable {
    private DeviceBean deviceBean;
    private String productId;
    private boolean checked;
    private boolean isOnline;

    public DeviceBean getDeviceBean() {
        return deviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        this.deviceBean = deviceBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }
}
