/*
 * Holds one device's status entry: its id, a dps string, an online flag and a dpsTime string, as a
 * plain bean with public fields.
 */
package com.calverex.sdk.yu.api.bean;

import androidx.annotation.Keep;

@Keep
public class YuChannelDevStatusBean {
    /**
     * device id
     */
    public String devId;

    public String dps;

    /**
     * is online
     */
    public boolean online;

    /**
     * dps time
     */
    public String dpsTime;


    /**
     * The no-argument form leaves online false and every string null, while forms that take no
     * online value set it to true; no constructor sets dpsTime.
     */
    public YuChannelDevStatusBean() {
    }

    public YuChannelDevStatusBean(String devId) {
        this.devId = devId;
        this.online = true;
    }

    public YuChannelDevStatusBean(String devId, String dps, boolean online) {
        this.devId = devId;
        this.dps = dps;
        this.online = online;
    }

    public YuChannelDevStatusBean(String devId, String dps) {
        this.devId = devId;
        this.dps = dps;
        this.online = true;
    }
}
