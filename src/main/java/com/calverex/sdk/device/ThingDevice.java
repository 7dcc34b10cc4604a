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
import com.calverex.smart.sdk.api.IThingDevice;
import com.calverex.smart.sdk.bean.DeviceBean;

/**
 * One device. Its listener hears the device's MQTT topic "smart/device/out/DEVID" on the main
 * thread (the cached DeviceBean follows its home's topic, see ThingHomeManager).
 */
public class ThingDevice implements IThingDevice, IThingMqttMessageListener {
    public static final String TOPIC_PREFIX = "smart/device/out/";
    private static final String TAG = "ThingDevice";
    private final String devId;
    private final DeviceBusiness business = new DeviceBusiness();
    private final Handler main = new Handler(Looper.getMainLooper());
    private IDevListener listener;

    public ThingDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        this.listener = listener;
        ThingMqttServer.getInstance().registerMessageListener(this);
        ThingMqttServer.getInstance().subscribe(TOPIC_PREFIX + devId, null);
    }

    @Override
    public void unRegisterDevListener() {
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
            ThingHomeDataManager.getInstance().removeDevice(devId);
        }
        main.post(() -> {
            IDevListener current = listener;
            if (current == null) {
                return;
            }
            switch (String.valueOf(type)) {
                case "dp":
                    current.onDpUpdate(devId, msg.getJSONObject("dps").toJSONString());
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
        business.publishDps(devId, dps, ThingUser.resultOf(callback));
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
                DeviceBean bean = ThingHomeDataManager.getInstance().getDeviceBean(devId);
                if (bean != null) {
                    bean.setName(name);
                }
                callback.onSuccess();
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
                ThingHomeDataManager.getInstance().removeDevice(devId);
                callback.onSuccess();
            }
        });
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
        business.onDestroy();
    }

    @Override
    public void infraredPublishDps(String subDevId, String actionDps, String reportDps, IResultCallback callback) {
        business.publishDps(subDevId, reportDps, ThingUser.resultOf(callback));
    }
}
