package com.calverex.smart.interior.mqtt;

import com.calverex.smart.sdk.api.IResultCallback;

/** The app's MQTT link: topics subscribed, messages heard, connection state. */
public interface IThingMqttServer {
    void subscribe(String topic, IResultCallback callback);

    void unSubscribe(String topic, IResultCallback callback);

    void registerMqttCallback(IMqttServerStatusCallback callback);

    void unRegisterMqttCallback(IMqttServerStatusCallback callback);

    /** Hears every message of the subscribed topics (topic, JSON text). */
    void registerMessageListener(IThingMqttMessageListener listener);

    void unRegisterMessageListener(IThingMqttMessageListener listener);
}
