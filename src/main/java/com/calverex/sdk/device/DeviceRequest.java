/*
 * Each call registers its own retain-channel listener before sending, and removes it on the first
 * matching answer, on the timeout, or when the send fails. One AtomicBoolean per call lets only
 * the first of answer and timeout reach the callback. The listener object also serves as the
 * Handler token of the timeout.
 */
package com.calverex.sdk.device;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One request to a device over MQTT: protocol 22 {"reqType":TYPE,"data":{...}} to the device; its
 * answer is protocol 23 {"data":{"reqType":TYPE,"data":{...}}}, whose inner data reaches the
 * callback on the main thread. A device that does not answer within ANSWER_TIMEOUT gets onError
 * "timeout" instead.
 */
final class DeviceRequest {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * This is 20 000 ms, counted from when the channel reports the send as done, not from the
     * call.
     */
    private static final long ANSWER_TIMEOUT = 20 * 1000;

    private DeviceRequest() {
    }

    static void send(final String devId, final String reqType, Map<String, Object> data, final IThingDataCallback<JSONObject> callback) {
        final IThingMqttChannel channel = PluginManager.service(IThingDevicePlugin.class).getMqttChannelInstance();
        final AtomicBoolean heard = new AtomicBoolean();
        final IThingMqttRetainChannelListener answer = new IThingMqttRetainChannelListener() {
            @Override
            public void onMessageReceived(MqttMessageBean message) {
                final JSONObject reply = message.getData() == null ? null : message.getData().getJSONObject("data");
                // Messages with another protocol, device or request type are ignored, and the
                // listener stays registered.
                if (message.getProtocol() == 23 && devId.equals(message.getDataId()) && reply != null
                        && reqType.equals(reply.getString("reqType")) && heard.compareAndSet(false, true)) {
                    channel.unRegisterMqttRetainChannelListener(this);
                    // Cancels the timeout, which was posted with this listener as its token.
                    MAIN.removeCallbacksAndMessages(this);
                    MAIN.post(() -> callback.onSuccess(reply.getJSONObject("data")));
                }
            }
        };
        // The listener is registered before sending so that a quick answer is not missed.
        channel.registerMqttRetainChannelListener(answer);
        Map<String, Object> request = new HashMap<>();
        request.put("reqType", reqType);
        // Null data goes out as an empty object, e.g. {"reqType":"wifi_signal","data":{}}.
        request.put("data", data == null ? new HashMap<>() : data);
        channel.sendDeviceMqttMessage(devId, request, 22, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // No timeout has been posted yet, so removing the listener is all the cleanup
                // needed; this callback is not moved to the main thread.
                channel.unRegisterMqttRetainChannelListener(answer);
                callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                MAIN.postAtTime(() -> {
                    // If the answer came first, even before this timeout was posted, the flag is
                    // already set and nothing happens.
                    if (heard.compareAndSet(false, true)) {
                        channel.unRegisterMqttRetainChannelListener(answer);
                        callback.onError("timeout", "device " + devId + " did not answer");
                    }
                }, answer, SystemClock.uptimeMillis() + ANSWER_TIMEOUT);
            }
        });
    }
}
