/*
 * Despite its name, this is a plain mutable holder with getters and setters, with no chaining and
 * no build step. Nothing is checked, and fields left unset stay 0 or null.
 */
package com.calverex.smart.sdk.bean;

import com.calverex.smart.sdk.api.IResultCallback;

/** A Matter device to commission: the space (home) it joins, its setup payload, the time allowed. */
public class ConnectDeviceBuilder {
    private long spaceId;
    private String setupPayload;
    private long timeout;
    /**
     * Null unless it is set.
     */
    private String gwId;
    /**
     * This class only stores the callback; it never invokes it. Whoever reads it through
     * getConnectCallback is responsible for calling it.
     */
    private IResultCallback connectCallback;

    public long getSpaceId() {
        return spaceId;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public String getSetupPayload() {
        return setupPayload;
    }

    public void setSetupPayload(String setupPayload) {
        this.setupPayload = setupPayload;
    }

    public long getTimeout() {
        return timeout;
    }

    public void setTimeout(long timeout) {
        this.timeout = timeout;
    }

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public IResultCallback getConnectCallback() {
        return connectCallback;
    }

    public void setConnectCallback(IResultCallback connectCallback) {
        this.connectCallback = connectCallback;
    }
}
