/*
 * Holds the settings of one camera pairing as a fluent builder: each setter stores one value and
 * returns this same instance, so calls chain in any order. The getters return the stored values
 * unchanged to whatever runs the pairing. No field is validated or required here; anything not set
 * stays null, except the timeout.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartCameraActivatorListener;

import java.util.Map;

/** What a camera's QR-code pairing needs: the Wi-Fi (none for a wired camera), the token and the listener. */
public class ThingCameraActivatorBuilder {
    private Context context;
    private String ssid;
    private String password;
    private String token;
    /**
     * Defaults to 100 when setTimeOut is never called; any long is accepted, including zero or
     * negative.
     */
    private long timeOut = 100;
    /**
     * Kept by reference, not copied, so later changes to the caller's map show through
     * getExtendsData; null until set.
     */
    private Map<String, Object> extendsData;
    private IThingSmartCameraActivatorListener listener;

    public ThingCameraActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingCameraActivatorBuilder setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public String getSsid() {
        return ssid;
    }

    public ThingCameraActivatorBuilder setPassword(String password) {
        this.password = password;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public ThingCameraActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingCameraActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingCameraActivatorBuilder setExtendsData(Map<String, Object> extendsData) {
        this.extendsData = extendsData;
        return this;
    }

    public Map<String, Object> getExtendsData() {
        return extendsData;
    }

    public ThingCameraActivatorBuilder setListener(IThingSmartCameraActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingSmartCameraActivatorListener getListener() {
        return listener;
    }
}
