/*
 * Holds the settings of one wired gateway pairing as a fluent builder: each setter stores one
 * value and returns the same instance, so calls chain in any order. The getters hand the values
 * back unchanged to the code that runs the pairing. Nothing is checked here, and a value never set
 * stays null.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/** What a wired gateway's pairing needs: the gateway found on the LAN, the token and the listener. */
public class ThingBroadbandActivatorBuilder {
    private Context context;
    private String token;
    private HgwBean hgwBean;
    /**
     * Starts at 100 when setTimeOut is never called; no range is enforced, so zero or negative
     * values pass through as given.
     */
    private long timeOut = 100;
    private IThingSmartActivatorListener listener;

    public ThingBroadbandActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingBroadbandActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingBroadbandActivatorBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingBroadbandActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingBroadbandActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
