package com.calverex.smart.android.mqtt;

/** A channel listener that sees each message first; returning true stops it reaching the other listeners. */
public interface IThingMqttInterceptListener extends IThingMqttRetainChannelListener {
    boolean onMessageIntercept(MqttMessageBean messageBean);
}
