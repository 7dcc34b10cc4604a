/*
 * Decides for one sub-device whether its gateway can upgrade it directly, and reports the answer
 * through a CheckListener. check stores the listener, the device and its communication id, then
 * sends the gateway an MQTT query carrying the device's node id. A matching GwOtaTypeEventBean
 * from the event bus answers the query. A missing gateway, a missing MQTT channel, a send error,
 * or 20 seconds without a reply each give the false result instead. The three fields are shared by
 * every caller of the singleton, so a new check replaces the listener and device of one still
 * pending.
 */
package com.calverex.sdk.device.presnter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.calverex.sdk.core.PluginManager;
import com.calverex.sdk.device.DeviceLog;
import com.calverex.sdk.device.bean.GwOtaTypeEventBean;
import com.calverex.sdk.device.event.GwOtaTypeEvent;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.ThingBaseSdk;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Objects;

public enum ThingGwOTACheck implements GwOtaTypeEvent {

    INSTANCE;

    private static final String TAG = "ThingGwOTACheck";

    /**
     * Set by check and replaced by each later check; it receives true for a direct upgrade and
     * false from onPlanB.
     */
    private CheckListener mCheckListener;

    private DeviceBean mDeviceBean;

    /**
     * Gateway the pending query went to; replies naming any other gateway are ignored.
     */
    private String mGatewayId;

    private static final int HANDLER_QUERY_TIMEOUT = 1;

    /**
     * 20 * 1000 = 20000 milliseconds, counted from the moment the MQTT send succeeds, not from
     * check.
     */
    private static final long QUERY_TIMEOUT = 20 * 1000;

    // 20S 未收到 mqtt 响应，走 planB
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {

        // Runs on the main looper, so the timeout fallback is delivered on the main thread.
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == HANDLER_QUERY_TIMEOUT) {
                DeviceLog.e(TAG, "query gw ota type timeout");
                onPlanB();
            }
        }
    };

    /**
     * Runs once, when the enum constant is first used. After onDestroy unregisters, nothing
     * registers the singleton again, so later replies are no longer received.
     */
    ThingGwOTACheck() {
        ThingBaseSdk.getEventBus().register(this);
    }

    private DeviceBean getDeviceBean(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return null;
        }
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        if (plugin == null) {
            return null;
        }
        return plugin.getDevListCacheManager().getDev(deviceId);
    }

    private IThingMqttChannel getMqttChannel() {
        IThingDevicePlugin plugin = PluginManager.service(IThingDevicePlugin.class);
        return plugin != null ? plugin.getMqttChannelInstance() : null;
    }

    /**
     * Reads mDeviceBean, so it only works after check has stored a device; the result is {reqType:
     * subdevCommType, data: {cid: node id}}.
     */
    private HashMap<String, Object> getQueryGwContent() {
        HashMap<String, Object> queryGwMap = new HashMap<>();
        queryGwMap.put("reqType", "subdevCommType");

        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("cid", mDeviceBean.getNodeId());

        queryGwMap.put("data", dataMap);
        return queryGwMap;
    }

    private void gwDirectOta() {
        DeviceLog.i(TAG, "gwDirectOta ...");
        if (mCheckListener != null) {
            mCheckListener.onCheckResult(true);
        }
    }

    private void onPlanB() {
        DeviceLog.i(TAG, "onPlanB start ");
        if (mCheckListener != null) {
            mCheckListener.onCheckResult(false);
        }
    }

    private void queryGwOtaType(String gwId) {

        DeviceBean deviceBean = getDeviceBean(gwId);
        if (deviceBean == null) {
            DeviceLog.e(TAG, "queryGwOtaType no gateway id = " + gwId);
            onPlanB();
            return;
        }

        IThingMqttChannel mqttChannel = getMqttChannel();
        if (mqttChannel == null) {
            DeviceLog.e(TAG, "queryGwOtaType mqtt channel error, gateway id = " + gwId);
            onPlanB();
            return;
        }

        // Drops a timeout left from an earlier query so it cannot fire a fallback into this one.
        mHandler.removeMessages(HANDLER_QUERY_TIMEOUT);
        mqttChannel.sendDeviceMqttMessage(gwId, getQueryGwContent(), 0x40,
                new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {
                        DeviceLog.e(TAG, "queryGwOtaType mqtt onError = " + code);
                        onPlanB();
                    }

                    @Override
                    public void onSuccess() {
                        // The timeout starts only after the message is accepted; a send error
                        // skips it and falls back at once.
                        mHandler.sendEmptyMessageDelayed(HANDLER_QUERY_TIMEOUT, QUERY_TIMEOUT);
                    }
                });
    }


    public void check(DeviceBean deviceBean, CheckListener checkListener) {
        DeviceLog.i(TAG, "Check if the gateway supports.");
        mCheckListener = checkListener;
        mDeviceBean = deviceBean;
        // deviceBean must not be null; its communication id is the gateway id that incoming
        // replies are matched against.
        mGatewayId = deviceBean.getCommunicationId();
        queryGwOtaType(mGatewayId);
    }

    public void onDestroy() {

        ThingBaseSdk.getEventBus().unregister(this);
    }

    @Override
    public void onEventMainThread(GwOtaTypeEventBean event) {

        DeviceLog.i(TAG, "onEvent GwOtaTypeEventBean = " + JSON.toJSONString(event));
        if (Objects.equals(mGatewayId, event.getGatewayId())) {
            String nodeId = mDeviceBean.getNodeId();
            String cid = event.getCid();

            // The reply must name both the queried gateway and this device's node id; anything
            // else leaves the timeout running.
            if (Objects.equals(cid, nodeId)) {
                // Cancels the pending timeout so the fallback does not deliver a second result
                // after this reply.
                mHandler.removeMessages(HANDLER_QUERY_TIMEOUT);
                // 1 支持网关直连升级
                Integer type = Integer.valueOf(event.getType());
                // Only type 1 selects a direct upgrade; any other value takes the fallback.
                if (type.equals(1)) {
                    gwDirectOta();
                } else {
                    onPlanB();
                }
            }
        }
    }

    public interface CheckListener {
        void onCheckResult(boolean supportGwDirect);
    }
}
