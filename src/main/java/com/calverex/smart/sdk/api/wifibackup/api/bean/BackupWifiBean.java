package com.calverex.smart.sdk.api.wifibackup.api.bean;

/** A backup network: a new one has its password; one the device keeps is known by its hash. */
public class BackupWifiBean {
    public String ssid;
    public String passwd;
    public String hash;

    public BackupWifiBean() {
    }

    public BackupWifiBean(String ssid, String passwd) {
        this.ssid = ssid;
        this.passwd = passwd;
    }
}
