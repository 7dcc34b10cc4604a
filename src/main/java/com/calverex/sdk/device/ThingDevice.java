/*
 * Wraps one device id. Registering a listener subscribes to the device's topic. onMessage parses
 * each JSON message on that topic and hands dp, online and removed events to the listener in tasks
 * posted to the main thread. Cloud requests (publish, rename, remove) go through DeviceBusiness,
 * and a Wi-Fi signal query goes to the device through DeviceRequest. The shared home cache in
 * ThingHomeDataManager supplies the device's bean and answers data point queries; a rename, a
 * removal or a removed message also updates it.
 */
package com.calverex.sdk.device;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.home.ThingHomeDataManager;
import com.calverex.sdk.user.ThingUser;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.interior.mqtt.IThingMqttMessageListener;
import com.calverex.smart.interior.mqtt.ThingMqttServer;
import com.calverex.smart.sdk.api.IDevListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IExtDevListener;
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DpsInfoBean;
import com.calverex.smart.sdk.enums.DPEventSrcEnum;
import com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * One device. Its listener hears the device's MQTT topic "smart/device/out/DEVID" on the main
 * thread (the cached DeviceBean follows its home's topic, see ThingHomeManager).
 */
public class ThingDevice implements IThingDevice, IThingMqttMessageListener {
    /**
     * With devId abc the topic is smart/device/out/abc, and onMessage matches it exactly.
     */
    public static final String TOPIC_PREFIX = "smart/device/out/";
    private static final String TAG = "ThingDevice";
    private final String devId;
    private final DeviceBusiness business = new DeviceBusiness();
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * There is one listener per object; registering again replaces it.
     */
    private IDevListener listener;

    public ThingDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        // The object is registered on the server itself, and onMessage drops topics other than
        // this device's.
        ThingMqttServer.getInstance().registerMessageListener(this);
        ThingMqttServer.getInstance().subscribe(TOPIC_PREFIX + devId, null);
    }

    @Override
    public void unRegisterDevListener() {
        // The listener is cleared first, so report tasks already posted see null and call nothing.
        listener = null;
        ThingMqttServer.getInstance().unRegisterMessageListener(this);
    }

    @Override
    public void onMessage(String topic, String message) {
        if (!topic.equals(TOPIC_PREFIX + devId)) {
            return;
        }
        JSONObject msg = JSON.parseObject(message);
        String type = msg.getString("type");
        if ("removed".equals(type)) {
            // The cache is updated at once on the message's thread, even when no listener is set.
            ThingHomeDataManager.getInstance().removeDevice(devId);
        }
        main.post(() -> {
            // The listener is read when the task runs, so one removed in between gets nothing.
            IDevListener current = listener;
            if (current == null) {
                return;
            }
            // A message without a type becomes "null" here and is logged as unknown.
            switch (String.valueOf(type)) {
                case "dp":
                    report(current, msg.getJSONObject("dps"));
                    break;
                case "online":
                    current.onStatusChanged(devId, msg.getBooleanValue("online"));
                    break;
                case "removed":
                    current.onRemoved(devId);
                    break;
                default:
                    L.w(TAG, "unknown message " + message);
            }
        });
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        // The cloud request thing.m.device.dp.publish carries dps unchanged.
        business.publishDps(devId, dps, ThingUser.resultOf(callback));
    }

    /** Hands a data point report to the listener, with its time and source for an IExtDevListener. */
    private static void report(IDevListener current, String devId, JSONObject dps) {
        // Each key gets the phone's clock at report time, so {"1":true,"2":5} gives times for 1
        // and 2, both set to now.
        if (current instanceof IExtDevListener) {
            DpsInfoBean info = new DpsInfoBean();
            info.setDps(dps.toJSONString());
            java.util.Map<String, Long> times = new java.util.HashMap<>();
            for (String key : dps.keySet()) {
                times.put(key, System.currentTimeMillis());
            }
            info.setDpsTime(times);
            ((IExtDevListener) current).onDpUpdate(devId, info);
        } else {
            // Other listeners get the dps object as JSON text.
            current.onDpUpdate(devId, dps.toJSONString());
        }
    }

    /**
     * Binds this device's id for calls made from instance code.
     */
    private void report(IDevListener current, JSONObject dps) {
        report(current, devId, dps);
    }

    @Override
    public void publishDps(String dps, ThingDevicePublishModeEnum mode, IResultCallback callback) {
        DeviceBean bean = ThingHomeDataManager.getInstance().getDeviceBean(devId);
        // The LAN channel needs the device on the phone's network.
        if (mode == ThingDevicePublishModeEnum.ThingDevicePublishModeLocal && (bean == null || !Boolean.TRUE.equals(bean.getIsLocalOnline()))) {
            // For example, mode Local with no cached bean, or with getIsLocalOnline() null or
            // false, stops here with 11001. Auto and Internet skip this check.
            callback.onError("11001", "device is not online on the local network");
            return;
        }
        publishDps(dps, callback);
    }

    @Override
    public void publishDps(String dps, String mode, IResultCallback callback) {
        // The match ignores case: LOCAL gives Local, Internet gives Internet, and anything else,
        // null included, gives Auto.
        ThingDevicePublishModeEnum channel = "local".equalsIgnoreCase(mode) ? ThingDevicePublishModeEnum.ThingDevicePublishModeLocal
                : "internet".equalsIgnoreCase(mode) ? ThingDevicePublishModeEnum.ThingDevicePublishModeInternet
                : ThingDevicePublishModeEnum.ThingDevicePublishModeAuto;
        publishDps(dps, channel, callback);
    }

    @Override
    public void recordPublishDpEvent(DPEventSrcEnum source, String dps) {
        L.i(TAG, devId + " publish from " + source + ": " + dps);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        // dpId must be decimal text: "1" becomes [1], while "a" makes Integer.valueOf throw
        // NumberFormatException.
        getInitiativeQueryDpsInfoWithDpsArray(java.util.Collections.singletonList(Integer.valueOf(dpId)), callback);
    }

    /** Reports the asked data points' last known values (from the device's cached state). */
    @Override
    public void getInitiativeQueryDpsInfoWithDpsArray(java.util.List<Integer> dpIds, IResultCallback callback) {
        DeviceBean bean = ThingHomeDataManager.getInstance().getDeviceBean(devId);
        JSONObject dps = new JSONObject();
        // Ids without a cached value are skipped, so asking [1, 9] with cached dps {"1":true}
        // collects only {"1":true}.
        for (Integer id : dpIds) {
            if (bean != null && bean.getDps() != null && bean.getDps().containsKey(String.valueOf(id))) {
                dps.put(String.valueOf(id), bean.getDps().get(String.valueOf(id)));
            }
        }
        // No cached bean, or none of the ids found, fails with 11003.
        if (dps.isEmpty()) {
            callback.onError("11003", "no such data point");
            return;
        }
        // Success is reported before the values. The values reach the listener later on the main
        // thread, or go nowhere if no listener is set by then.
        callback.onSuccess();
        main.post(() -> {
            if (listener != null) {
                report(listener, dps);
            }
        });
    }

    @Override
    public void renameDevice(final String name, final IResultCallback callback) {
        business.rename(devId, name, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The cached name changes only after the cloud has accepted it.
                DeviceBean bean = ThingHomeDataManager.getInstance().getDeviceBean(devId);
                if (bean != null) {
                    bean.setName(name);
                }
                callback.onSuccess();
                // The listener is called directly in the request callback, not posted to the main
                // thread like message reports.
                if (listener != null) {
                    listener.onDevInfoUpdate(devId);
                }
            }
        });
    }

    @Override
    public void removeDevice(final IResultCallback callback) {
        business.remove(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse response, Boolean result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // The device leaves the cache only after the cloud removal succeeded; the device's
                // own removed message does the same.
                ThingHomeDataManager.getInstance().removeDevice(devId);
                callback.onSuccess();
            }
        });
    }

    /** Asks the device: {"reqType":"wifi_signal"}, answered with {"signal":DBM} (DeviceRequest). */
    @Override
    public void requestWifiSignal(final IThingDataCallback<Integer> callback) {
        // An answer of {"signal":-60} gives -60, and an answer without signal gives null.
        DeviceRequest.send(devId, "wifi_signal", null, new IThingDataCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                callback.onSuccess(result.getInteger("signal"));
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaches the listener before calling the request helper's onDestroy.
        unRegisterDevListener();
        business.onDestroy();
    }

    @Override
    public void infraredPublishDps(String subDevId, String actionDps, String reportDps, IResultCallback callback) {
        // Publishes actionDps under the sub-device id rather than this device's id, through the
        // same cloud request.
        business.publishDps(subDevId, actionDps, ThingUser.resultOf(callback));
    }
}
