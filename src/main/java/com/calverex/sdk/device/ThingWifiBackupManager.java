/*
 * Asks one device about its Wi-Fi over DeviceRequest and turns each JSON reply into the bean its
 * caller expects. Every public call goes through ask, which sends a request type with optional
 * data and applies a Reading to the reply. Both successes and errors are dropped once onDestroy
 * has set the destroyed flag, so no callback fires after that. The two switch calls share the
 * wifi_switch type and differ only in their data.
 */
package com.calverex.sdk.device;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup;
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device's Wi-Fi backup and switch, asked of the device itself (DeviceRequest): "wifi_current",
 * "wifi_backup_list", "wifi_backup_set" {list} and "wifi_switch" {hash} or {ssid, passwd}.
 */
public class ThingWifiBackupManager implements IThingWifiBackup, IThingWifiSwitch {
    private final String devId;
    /**
     * volatile, so the flag set by onDestroy on one thread is seen by reply callbacks running on
     * another.
     */
    private volatile boolean destroyed;

    public ThingWifiBackupManager(String devId) {
        this.devId = devId;
    }

    @Override
    public void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback) {
        ask("wifi_current", null, callback, reply -> {
            CurrentWifiInfoBean bean = reply.toJavaObject(CurrentWifiInfoBean.class);
            // The raw reply is kept beside the parsed fields, so keys the bean does not model are
            // still available.
            bean.originJSONString = reply.toJSONString();
            return bean;
        });
    }

    @Override
    public void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback) {
        ask("wifi_backup_list", null, callback, reply -> reply.toJavaObject(BackupWifiListInfo.class));
    }

    @Override
    public void setBackupWifiList(List<BackupWifiBean> list, IThingDataCallback<BackupWifiResultBean> callback) {
        Map<String, Object> data = new HashMap<>();
        // The beans are converted to a fastjson tree, so the request data holds a JSON array
        // rather than Java objects.
        data.put("list", JSON.toJSON(list));
        ask("wifi_backup_set", data, callback, reply -> reply.toJavaObject(BackupWifiResultBean.class));
    }

    @Override
    public void switchToBackupWifi(String hash, IThingDataCallback<SwitchWifiResultBean> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("hash", hash);
        ask("wifi_switch", data, callback, reply -> reply.toJavaObject(SwitchWifiResultBean.class));
    }

    @Override
    public void switchToNewWifi(String ssid, String pwd, IThingDataCallback<SwitchWifiResultBean> callback) {
        Map<String, Object> data = new HashMap<>();
        data.put("ssid", ssid);
        data.put("passwd", pwd);
        ask("wifi_switch", data, callback, reply -> reply.toJavaObject(SwitchWifiResultBean.class));
    }

    /** After this, answers still coming are dropped. */
    @Override
    public void onDestroy() {
        destroyed = true;
    }

    /**
     * Turns the device's JSON reply into the caller's result type; each request gives its own.
     */
    private interface Reading<T> {
        T read(JSONObject reply);
    }

    private <T> void ask(String reqType, Map<String, Object> data, IThingDataCallback<T> callback, Reading<T> reading) {
        DeviceRequest.send(devId, reqType, data, new IThingDataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject reply) {
                // A reply arriving after onDestroy is discarded, and its Reading is never run.
                if (!destroyed) {
                    callback.onSuccess(reading.read(reply));
                }
            }

            @Override
            public void onError(String code, String error) {
                if (!destroyed) {
                    callback.onError(code, error);
                }
            }
        });
    }
}
