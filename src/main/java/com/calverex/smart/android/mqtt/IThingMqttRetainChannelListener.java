package com.calverex.smart.android.mqtt;

/** Hears every protocol message of the app's MQTT channel. */
public interface IThingMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean messageBean);
}
