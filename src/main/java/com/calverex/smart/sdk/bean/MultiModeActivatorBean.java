/*
 * Holds everything one BLE plus Wi-Fi pairing run needs, kept as plain mutable fields. Each getter
 * returns the field exactly as the matching setter left it, with no checks, conversions or derived
 * values. A caller fills in the fields it needs before handing the bean on. Unset fields keep the
 * Java defaults: null for strings and the map, 0 for the numbers, false for bleActive.
 */
package com.calverex.smart.sdk.bean;

import java.util.Map;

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
    /**
     * Overall pairing timeout, kept apart from phase1Timeout; neither is checked against the
     * other, so a zero or negative value passes through unchanged.
     */
    private long timeout;
    private long phase1Timeout;
    private String productId;
    /**
     * An int whose bits or values this class never reads; it stays 0 unless setFlag is called.
     */
    private int flag;
    /**
     * Exposed through getBleActive rather than an is-prefixed getter, so lookups by getter name
     * must use getBleActive.
     */
    private boolean bleActive;
    /**
     * The static network settings are plain strings; nothing here parses them or checks that ip,
     * gateway, subnetMask and dns agree.
     */
    private String ip;
    private String gateway;
    private String subnetMask;
    private String dns;
    /**
     * Extra key-value data for the run; the setter keeps the caller's map itself, so later changes
     * to that map show through getExtendsData.
     */
    private Map<String, Object> extendsData;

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
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public boolean getBleActive() {
        return bleActive;
    }

    public void setBleActive(boolean bleActive) {
        this.bleActive = bleActive;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getSubnetMask() {
        return subnetMask;
    }

    public void setSubnetMask(String subnetMask) {
        this.subnetMask = subnetMask;
    }

    public String getDns() {
        return dns;
    }

    public void setDns(String dns) {
        this.dns = dns;
    }

    public Map<String, Object> getExtendsData() {
        return extendsData;
    }

    public void setExtendsData(Map<String, Object> extendsData) {
        this.extendsData = extendsData;
    }
}
