package com.calverex.smart.sdk.bean;

/** What a BLE+Wi-Fi pairing needs: the device, the home, the Wi-Fi credentials, the token, timeouts (ms). */
public class MultiModeActivatorBean {
    private String devId;
    private String uuid;
    private String address;
    private String mac;
    private int deviceType;
    private long homeId;
    private String ssid;
    private String pwd;
    private String token;
    private long timeout;
    private long phase1Timeout;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public long getPhase1Timeout() {
        return phase1Timeout;
    }

    public void setPhase1Timeout(long phase1Timeout) {
        this.phase1Timeout = phase1Timeout;
    }
}
