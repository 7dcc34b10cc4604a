package com.calverex.smart.android.device.bean;

/** A device that a group may hold, as the cloud lists it: whether it is in the group and online. */
public class GroupDeviceRespBean implements java.io.Serializable {
    private String devId;
    private String productId;
    private boolean checked;
    private boolean devOnline;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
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

    public boolean isDevOnline() {
        return devOnline;
    }

    public void setDevOnline(boolean devOnline) {
        this.devOnline = devOnline;
    }
}
