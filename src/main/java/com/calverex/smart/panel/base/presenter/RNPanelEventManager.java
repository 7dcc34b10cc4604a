/*
 * Each publish method builds a WritableMap payload and passes it to emit with its event name.
 * Data-point strings are parsed as a JSON object with fastjson into a "dps" map. RNPanelPresenter
 * owns one manager: the panel hosts set its context when they build the React instance manager,
 * and the presenter's onDestroy sets it back to null.
 */
package com.calverex.smart.panel.base.presenter;

import com.alibaba.fastjson.JSON;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.calverex.stencil.event.type.ScanEventModel;

import java.util.Map;

/**
 * Tells the open RN panel what happened to its device: each change is a device event that the
 * panel's JS listens to. Before the panel's React context is set, changes are dropped.
 */
public class RNPanelEventManager {
    private ReactContext reactContext;

    public void setReactContext(ReactContext reactContext) {
        this.reactContext = reactContext;
    }

    /**
     * A context whose catalyst instance is not active also drops the event, so nothing reaches JS
     * before load or after teardown.
     */
    private void emit(String name, Object data) {
        if (reactContext != null && reactContext.hasActiveCatalystInstance()) {
            reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(name, data);
        }
    }

    /**
     * Example: the text {"1":true} becomes the payload {dps:{"1":true}}.
     */
    private static WritableMap dpsMap(String dps) {
        WritableMap payload = Arguments.createMap();
        payload.putMap("dps", Arguments.makeNativeMap(JSON.parseObject(dps)));
        return payload;
    }

    public void publishDps(String dps) {
        emit("dpDataChange", dpsMap(dps));
    }

    /**
     * dpsTime goes through a JSON round trip to become a native map, and it is left out when null.
     * Example: {"1":5} gives the payload {dps, dpsTime:{"1":5}, dpsSource}. dpsSource is always
     * sent.
     */
    public void publishDpsWithTime(String dps, Map<String, Long> dpsTime, int dpsSource) {
        WritableMap payload = dpsMap(dps);
        if (dpsTime != null) {
            payload.putMap("dpsTime", Arguments.makeNativeMap(JSON.parseObject(JSON.toJSONString(dpsTime))));
        }
        payload.putInt("dpsSource", dpsSource);
        emit("dpDataChangeWithTime", payload);
    }

    /**
     * The codes map is converted directly, without JSON parsing.
     */
    public void publishDpCode(Map<String, Object> dpCodes) {
        WritableMap payload = Arguments.createMap();
        payload.putMap("dpCodes", Arguments.makeNativeMap(dpCodes));
        emit("dpCodeChange", payload);
    }

    /**
     * The same dps payload as publishDps, plus the sub-device's id, under its own event name.
     */
    public void publishSubDevDps(String devId, String dps) {
        WritableMap payload = dpsMap(dps);
        payload.putString("devId", devId);
        emit("subDeviceDpUpdate", payload);
    }

    /**
     * Built like publishSubDevDps, but sent as a separate event name.
     */
    public void publishWifiSubDevDpDataChange(String devId, String dps) {
        WritableMap payload = dpsMap(dps);
        payload.putString("devId", devId);
        emit("wifiSubDevDpDataChange", payload);
    }

    /**
     * type and devInfo are passed on as given.
     */
    public void publishSubDevAddOrRemove(String devId, String type, WritableMap devInfo) {
        WritableMap payload = Arguments.createMap();
        payload.putString("devId", devId);
        payload.putString("type", type);
        payload.putMap("devInfo", devInfo);
        emit("subDeviceAddOrRemove", payload);
    }

    public void publishSubInfoUpdate(String devId, WritableMap devInfo) {
        WritableMap payload = Arguments.createMap();
        payload.putString("devId", devId);
        payload.putMap("devInfo", devInfo);
        emit("subDeviceInfoUpdate", payload);
    }

    /**
     * An empty payload: the event name alone tells the JS to refresh.
     */
    public void deviceChanged() {
        emit("deviceChanged", Arguments.createMap());
    }

    public void notifyDevOnline(boolean online) {
        WritableMap payload = Arguments.createMap();
        payload.putBoolean("online", online);
        emit("deviceOnline", payload);
    }

    public void notifyDevLocalOnline(Boolean localOnline) {
        WritableMap payload = Arguments.createMap();
        // A null localOnline is sent as false.
        payload.putBoolean("localOnline", Boolean.TRUE.equals(localOnline));
        emit("deviceLocalOnline", payload);
    }

    public void networkChanged(boolean status) {
        WritableMap payload = Arguments.createMap();
        payload.putBoolean("status", status);
        emit("networkStateChange", payload);
    }

    public void scanResult(ScanEventModel model) {
        WritableMap payload = Arguments.createMap();
        // A null model sends a null result.
        payload.putString("result", model == null ? null : model.getResult());
        emit("scanResult", payload);
    }
}
