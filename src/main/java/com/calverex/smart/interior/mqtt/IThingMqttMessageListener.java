/*
 * Receives each MQTT message as its topic and raw text.
 */
package com.calverex.smart.interior.mqtt;

public interface IThingMqttMessageListener {
    void onMessage(String topic, String message);
}
