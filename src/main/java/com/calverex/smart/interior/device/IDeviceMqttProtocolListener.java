package com.calverex.smart.interior.device;

/** Hears the MQTT messages of one protocol, as the bean of that protocol (MQ_NNN_...). */
public interface IDeviceMqttProtocolListener<T> {
    void onResult(T result);
}
