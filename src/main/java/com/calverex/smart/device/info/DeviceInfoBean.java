/*
 * A serializable holder of a device's cloud fields with plain getters and setters: ids and
 * addresses as strings, a nullable Integer signal strength, a timezone id and a meta map of
 * arbitrary values. Nothing here checks or derives any field.
 */
package com.calverex.smart.device.info;

import java.util.Map;

/** A device's cloud info: its network addresses, signal and the meta values it reports. */
public class DeviceInfoBean implements java.io.Serializable {
    private String devId;
    private String name;
    private String uuid;
    private String mac;
    private String ip;
    private String lanIp;
    /**
     * An Integer rather than an int, so a device with no reported strength reads null instead of
     * 0.
     */
    private Integer devStrength;
    private String timezoneId;
    /**
     * Values are typed Object, so readers must check or cast each entry. The map is stored and
     * returned as given, not copied.
     */
    private Map<String, Object> meta;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getLanIp() {
        return lanIp;
    }

    public void setLanIp(String lanIp) {
        this.lanIp = lanIp;
    }

    public Integer getDevStrength() {
        return devStrength;
    }

    public void setDevStrength(Integer devStrength) {
        this.devStrength = devStrength;
    }

    public String getTimezoneId() {
        return timezoneId;
    }

    public void setTimezoneId(String timezoneId) {
        this.timezoneId = timezoneId;
    }

    public Map<String, Object> getMeta() {
        return meta;
    }

    public void setMeta(Map<String, Object> meta) {
        this.meta = meta;
    }
}
