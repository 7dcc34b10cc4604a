/*
 * Holds the settings of one LAN gateway pairing as a fluent builder whose setters return this same
 * instance for chaining. Its getters give the stored values back unchanged to the code that runs
 * the pairing. Nothing is validated, and unset fields stay null.
 */
package com.calverex.smart.home.sdk.builder;

import android.content.Context;

import com.calverex.smart.android.hardware.bean.HgwBean;
import com.calverex.smart.sdk.api.IThingSmartActivatorListener;

/** What a LAN gateway's pairing needs: the gateway found on the LAN, the token and the listener. */
public class ThingGwActivatorBuilder {
    private Context context;
    private String token;
    private HgwBean hgwBean;
    /**
     * Defaults to 100 when setTimeOut is never called; the value is passed on as given, with no
     * range check.
     */
    private long timeOut = 100;
    private IThingSmartActivatorListener listener;

    public ThingGwActivatorBuilder setContext(Context context) {
        this.context = context;
        return this;
    }

    public Context getContext() {
        return context;
    }

    public ThingGwActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingGwActivatorBuilder setHgwBean(HgwBean hgwBean) {
        this.hgwBean = hgwBean;
        return this;
    }

    public HgwBean getHgwBean() {
        return hgwBean;
    }

    public ThingGwActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingGwActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }
}
