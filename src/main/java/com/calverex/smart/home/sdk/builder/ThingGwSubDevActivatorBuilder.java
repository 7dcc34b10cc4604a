/*
 * Collects the settings of one sub-device pairing through a gateway. Each setter stores one value
 * and returns this builder, so calls chain in any order, and the getters return the values
 * unchanged to the code that starts the search. Nothing is checked here: unset references stay
 * null, the timeout stays 100 and type stays 0.
 */
package com.calverex.smart.home.sdk.builder;

import com.calverex.smart.sdk.api.IThingSmartActivatorListener;
import com.calverex.smart.sdk.bean.SubDevInstallBean;

import java.util.List;
import java.util.Map;

/**
 * A gateway's sub-device pairing: the gateway (devId), how long it looks (s), the listener; with
 * install codes (reqType "scan_code", type 1 when the sub-device joins without manual steps).
 */
public class ThingGwSubDevActivatorBuilder {
    private String devId;
    /**
     * Used as is when setTimeOut is never called; zero or negative values are not rejected.
     */
    private long timeOut = 100;
    /**
     * Kept by reference, so the caller's later edits to the map are seen by whoever reads
     * getExtensions.
     */
    private Map<String, Object> extensions;
    private IThingSmartActivatorListener listener;
    private String reqType;
    /**
     * A plain int field, so it reads 0 until setType is called.
     */
    private int type;
    /**
     * The list is stored by reference, not copied; null until set.
     */
    private List<SubDevInstallBean> subInstallCodes;

    public ThingGwSubDevActivatorBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setTimeOut(long timeOut) {
        this.timeOut = timeOut;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setExtensions(Map<String, Object> extensions) {
        this.extensions = extensions;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setListener(IThingSmartActivatorListener listener) {
        this.listener = listener;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setReqType(String reqType) {
        this.reqType = reqType;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public ThingGwSubDevActivatorBuilder setSubInstallCodes(List<SubDevInstallBean> subInstallCodes) {
        this.subInstallCodes = subInstallCodes;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public long getTimeOut() {
        return timeOut;
    }

    public IThingSmartActivatorListener getListener() {
        return listener;
    }

    public Map<String, Object> getExtensions() {
        return extensions;
    }

    public String getReqType() {
        return reqType;
    }

    public int getType() {
        return type;
    }

    public List<SubDevInstallBean> getSubInstallCodes() {
        return subInstallCodes;
    }
}
