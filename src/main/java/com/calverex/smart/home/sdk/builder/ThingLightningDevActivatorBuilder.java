/*
 * Gathers what a lightning pairing needs into a fluent builder whose setters each store one value
 * and return this instance. The getters hand the values back unchanged to the code that runs the
 * pairing. Nothing is checked, and an unset field stays null.
 */
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.home.sdk.bean.LightningSearchBean;
import com.calverex.smart.sdk.api.IThingDevActivatorListener;

import java.util.List;

/** What lightning pairing needs: the found devices, the token, the timeout and the listener. */
public class ThingLightningDevActivatorBuilder {
    /**
     * Kept by reference, not copied, so edits the caller makes to the list later are visible here.
     */
    private List<LightningSearchBean> lightningSearchBeanList;
    /**
     * Defaults to 100 when setTimeOut is never called; no range is enforced.
     */
    private long timeOut = 100;
    private String token;
    private IThingDevActivatorListener listener;

    public ThingLightningDevActivatorBuilder setLightningSearchBeanList(List<LightningSearchBean> lightningSearchBeanList) {
        this.lightningSearchBeanList = lightningSearchBeanList;
        return this;
    }

    public List<LightningSearchBean> getLightningSearchBeanList() {
        return lightningSearchBeanList;
    }

    public ThingLightningDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public ThingLightningDevActivatorBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    public String getToken() {
        return token;
    }

    public ThingLightningDevActivatorBuilder setListener(IThingDevActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public IThingDevActivatorListener getListener() {
        return listener;
    }
}
