/*
 * Fluent holder for one Wi-Fi pairing: each setter stores its value and returns this, so calls
 * chain, and there is no build step, so the builder itself goes to
 * IThingDeviceActivator.newActivator, newMultiActivator or newEZWifiConfigDevActivator. Setters
 * check nothing; a later call overwrites an earlier one, and any field not set reads null, except
 * the mode and the timeout, which have defaults.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import java.util.Map;

import com.calverex.smart.interior.hardware.DeviceConfig;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.enums.ActivatorModelEnum;

/** A Wi-Fi pairing: the network, the token, the mode (EZ or AP), the timeout (s), the listener. */
public class ActivatorBuilder {
    /**
     * Stored and returned as the caller's own map, not a copy; null until set.
     */
    private Map<String, Object> extendsData;
    private Context context;
    private String ssid;
    private String password;
    private String token;
    /**
     * EZ unless setActivatorModel picks another mode.
     */
    private ActivatorModelEnum activatorModel = ActivatorModelEnum.THING_EZ;
    /**
     * 100 unless setTimeOut changes it; setTimeOut accepts any long, zero or negative included,
     * with no check.
     */
    private long timeOut = 100;
    /**
     * No default: a pairing built without setListener hands a null listener to whatever reads
     * getListener.
     */
    private IThingSmartActivatorListener listener;
    /**
     * The JSON that IThingDeviceActivator.getDeviceSecurityConfigs delivers is the kind of value
     * kept here; null until set.
     */
    private String securityConfig;
    private DeviceConfig deviceConfig;
    /** A 4G gateway's mobile network: operator, APN and its user (the password is the Wi-Fi password's). */
    private String oper;
    private String apn;
    private String username;

    /** The cloud's security settings for pairing (JSON), handed to the device. */
    public ActivatorBuilder setSecurityConfig(String securityConfig) {
        this.securityConfig = securityConfig;
        return this;
    }

    public String getSecurityConfig() {
        return securityConfig;
    }

    /** The static IP the device takes (mode THING_STATIC_IP). */
    public ActivatorBuilder setDeviceConfig(DeviceConfig deviceConfig) {
        this.deviceConfig = deviceConfig;
        return this;
    }

    public DeviceConfig getDeviceConfig() {
        return deviceConfig;
    }

    public ActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public ActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Read back unchanged by getToken; getActivatorToken on IThingDeviceActivator is where the
     * interface offers a pairing token.
     */
    public ActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * oper, apn and username are stored as given and read back by their getters; nothing here
     * links them to the mode chosen.
     */
    public ActivatorBuilder setOper(String oper) {
        this.oper = oper;
        return this;
    }

    public ActivatorBuilder setApn(String apn) {
        this.apn = apn;
        return this;
    }

    public ActivatorBuilder setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getOper() {
        return oper;
    }

    public String getApn() {
        return apn;
    }

    public String getUsername() {
        return username;
    }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum activatorModel) {
        this.activatorModel = activatorModel;
        return this;
    }

    public ActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ActivatorBuilder setExtendsData(Map<String, Object> extendsData) {
        this.extendsData = extendsData;
        return this;
    }

    public Map<String, Object> getExtendsData() {
        return extendsData;
    }

    public ActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public String getToken() {
        return token;
    }

    public ActivatorModelEnum getActivatorModel() {
        return activatorModel;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
