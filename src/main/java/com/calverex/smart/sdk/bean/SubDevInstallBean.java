package com.calverex.smart.sdk.bean;

/** A sub-device's install code from its label, with its MAC and maker's product id. */
public class SubDevInstallBean {
    private String installcode;
    private String mac;
    private String manufaturer_info;

    public void setInstallcode(String installcode) {
        this.installcode = installcode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setManufaturer_info(String manufaturer_info) {
        this.manufaturer_info = manufaturer_info;
    }

    public String getInstallcode() {
        return installcode;
    }

    public String getMac() {
        return mac;
    }

    public String getManufaturer_info() {
        return manufaturer_info;
    }
}
