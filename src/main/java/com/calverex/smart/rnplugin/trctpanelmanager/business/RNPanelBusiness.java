/*
 * Reads and writes a device's panel properties through the cloud APIs
 * "thing.m.device.property.get" and "thing.m.device.property.save", always at version 1.0 with a
 * session required. Each call has two overloads: one sets gid on the request, the other posts
 * meshId in the body; both post devId. Results arrive asynchronously through the ResultListener,
 * as a Map for reads and a Boolean for saves.
 */
package com.calverex.smart.rnplugin.trctpanelmanager.business;

import com.calverex.smart.android.base.ApiParams;
import com.calverex.smart.android.network.Business;

import java.util.Map;

/** A panel's device properties (free key-value data the panel keeps with the device). */
public class RNPanelBusiness extends Business {

    /**
     * gid goes onto the request through setGid, not into the post body, and the reply is parsed as
     * a raw Map.
     */
    public void getDeviceProperty(long gid, String devId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams("thing.m.device.property.get", "1.0");
        params.setGid(gid);
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, Map.class, listener);
    }

    /** A mesh device's properties, asked for through its mesh. */
    public void getDeviceProperty(String meshId, String devId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams("thing.m.device.property.get", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        params.setSessionRequire(true);
        asyncRequest(params, Map.class, listener);
    }

    /**
     * prop is posted under the key "code", and asyncRequestBoolean turns the reply into a Boolean.
     */
    public void saveDeviceProperty(long gid, String devId, String prop, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.property.save", "1.0");
        params.setGid(gid);
        params.putPostData("devId", devId);
        params.putPostData("code", prop);
        params.putPostData("value", value);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }

    /**
     * The same save as the gid overload, but the device is found by the meshId posted in the body.
     */
    public void saveDeviceProperty(String meshId, String devId, String prop, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams("thing.m.device.property.save", "1.0");
        params.putPostData("meshId", meshId);
        params.putPostData("devId", devId);
        params.putPostData("code", prop);
        params.putPostData("value", value);
        params.setSessionRequire(true);
        asyncRequestBoolean(params, listener);
    }
}
