/*
 * One eagerly built instance registers itself with the MQTT server and parses every incoming
 * message, dropping text that fails to parse or lacks a protocol key. Interceptors among the
 * channel listeners look first and can stop delivery; then every channel listener, then the
 * protocol listeners whose bean class name carries the message's number. Outgoing device messages
 * get protocol, data and a seconds timestamp and go to the device's inbound topic.
 */
package com.calverex.smart.interior.mqtt;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calverex.sdk.device.bean.GwOtaTypeEventBean;
import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.android.base.ThingSmartSdk;
import com.calverex.smart.android.mqtt.IThingMqttChannel;
import com.calverex.smart.android.mqtt.IThingMqttInterceptListener;
import com.calverex.smart.android.mqtt.IThingMqttRetainChannelListener;
import com.calverex.smart.android.mqtt.MqttMessageBean;
import com.calverex.smart.interior.device.IDeviceMqttProtocolListener;
import com.calverex.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cloud.CloudPush;

/**
 * The protocol messages of the MQTT link: a message {"protocol": N, "data": {...}} on a subscribed
 * topic goes to the channel's listeners and, as the bean MQ_N_..., to that protocol's listeners.
 */
public class ThingMqttChannel implements IThingMqttChannel, IThingMqttMessageListener {
    private static final String TAG = "ThingMqttChannel";
    /**
     * Captures the digits after a leading "MQ_": "MQ_205_AddZigbeeSceneBean" gives 205, while a
     * name without that prefix has no match.
     */
    private static final Pattern BEAN_PROTOCOL = Pattern.compile("^MQ_(\\d+)_");
    private static final ThingMqttChannel INSTANCE = new ThingMqttChannel();
    private final List<IThingMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Each entry is {protocol Integer, bean class, listener}; copy-on-write lets registration run
     * while onMessage iterates.
     */
    private final List<Object[]> protocolListeners = new CopyOnWriteArrayList<>();

    public static ThingMqttChannel getInstance() {
        return INSTANCE;
    }

    /**
     * Private, so INSTANCE is the only object, and it starts listening as soon as the class
     * initialises.
     */
    private ThingMqttChannel() {
        ThingMqttServer.getInstance().registerMessageListener(this);
    }

    @Override
    public void registerMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.add(listener);
    }

    @Override
    public void unRegisterMqttRetainChannelListener(IThingMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback) {
        JSONObject msg = new JSONObject();
        msg.put("protocol", protocol);
        msg.put("data", data);
        // Seconds, not milliseconds: 12,345 ms becomes 12.
        msg.put("t", System.currentTimeMillis() / 1000);
        CloudPush.publish("smart/device/in/" + devId, msg.toJSONString());
        // onSuccess runs as soon as publish returns, with no result checked; a null callback is
        // allowed.
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /** The bean class names its protocol: MQ_401_SmartEnableUpdate is protocol 401. */
    public <T> void registerDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
        Matcher m = BEAN_PROTOCOL.matcher(clazz.getSimpleName());
        // A class without the MQ_N_ prefix is logged and left out, so its listener never receives
        // anything.
        if (!m.find()) {
            L.e(TAG, "no protocol in " + clazz.getName());
            return;
        }
        // Duplicates are not filtered: registering the same pair twice delivers each message
        // twice.
        protocolListeners.add(new Object[]{Integer.valueOf(m.group(1)), clazz, listener});
    }

    public <T> void unRegisterDeviceMqttListener(Class<T> clazz, IDeviceMqttProtocolListener<T> listener) {
        // Matches class and listener by identity, removing every duplicate entry at once.
        protocolListeners.removeIf(entry -> entry[1] == clazz && entry[2] == listener);
    }

    @Override
    public void onMessage(String topic, String message) {
        JSONObject msg;
        try {
            msg = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        // Drops null and protocol-less messages, since getIntValue would otherwise read a missing
        // protocol as 0.
        if (msg == null || !msg.containsKey("protocol")) {
            return;
        }
        MqttMessageBean bean = new MqttMessageBean();
        bean.setProtocol(msg.getIntValue("protocol"));
        bean.setDataId(msg.getString("dataId"));
        bean.setData(msg.getJSONObject("data"));
        // The first interceptor returning true ends handling, so no listener, protocol listener or
        // gateway event sees that message.
        for (IThingMqttRetainChannelListener listener : listeners) {
            if (listener instanceof IThingMqttInterceptListener && ((IThingMqttInterceptListener) listener).onMessageIntercept(bean)) {
                return;
            }
        }
        for (IThingMqttRetainChannelListener listener : listeners) {
            listener.onMessageReceived(bean);
        }
        for (Object[] entry : protocolListeners) {
            // The stored Integer is unboxed, so 401 matches 401 regardless of Integer caching.
            if ((Integer) entry[0] == bean.getProtocol()) {
                deliver(entry, bean.getData());
            }
        }
        // A gateway's answer to the sub-device upgrade query (ThingGwOTACheck) goes to the event bus.
        JSONObject data = bean.getData();
        if (bean.getProtocol() == 64 && data != null && "subdevCommType".equals(data.getString("reqType")) && data.getJSONObject("data") != null) {
            JSONObject answer = data.getJSONObject("data");
            // The last topic segment: "a/b/gw1" gives "gw1"; a topic without '/' is used whole
            // because lastIndexOf returns -1.
            String gatewayId = topic.substring(topic.lastIndexOf('/') + 1);
            ThingSmartSdk.getEventBus().post(new GwOtaTypeEventBean(gatewayId, answer.getString("cid"), answer.getString("type")));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> void deliver(Object[] entry, JSONObject data) {
        Class<T> clazz = (Class<T>) entry[1];
        T result;
        try {
            // A bean with a JSONObject constructor, like MQ_401_SmartEnableUpdate, gets the raw
            // data; other beans fall back to fastjson field mapping.
            result = clazz.getConstructor(JSONObject.class).newInstance(data);
        } catch (ReflectiveOperationException e) {
            // Null data gives a null result, which the listener still receives.
            result = data == null ? null : data.toJavaObject(clazz);
        }
        ((IDeviceMqttProtocolListener<T>) entry[2]).onResult(result);
    }
}
