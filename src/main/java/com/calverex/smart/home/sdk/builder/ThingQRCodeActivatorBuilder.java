/*
 * Collects one QR-code pairing's settings in a fluent builder whose setters store a value and
 * return this instance, so calls chain in any order. The getters give the values back unchanged to
 * whatever starts the pairing. No value is validated here.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/** A pairing by the device's QR code: its uuid, the home it joins, the timeout (s), the listener. */
public class ThingQRCodeActivatorBuilder {
    private String uuid;
    /**
     * A long field, so it reads 0 until setHomeId is called.
     */
    private long homeId;
    private Context context;
    /**
     * Used as is when setTimeOut is never called; zero or negative values pass through.
     */
    private long timeOut = 100;
    private IThingSmartActivatorListener listener;

    public ThingQRCodeActivatorBuilder setUuid(String uuid) {
        this.uuid = uuid;
        return this;
    }

    public ThingQRCodeActivatorBuilder setHomeId(long homeId) {
        this.homeId = homeId;
        return this;
    }

    public ThingQRCodeActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public ThingQRCodeActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingQRCodeActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public String getUuid() {
        return uuid;
    }

    public long getHomeId() {
        return homeId;
    }

    public Context getContext() {
        return context;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
