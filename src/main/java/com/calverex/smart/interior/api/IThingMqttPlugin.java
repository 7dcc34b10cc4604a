/*
 * Gives other components the app's MQTT link, where topics are subscribed and heard.
 */
package com.calverex.smart.interior.api;

import com.calverex.smart.interior.mqtt.IThingMqttServer;

/** The MQTT component: PluginManager.service(IThingMqttPlugin.class). */
public interface IThingMqttPlugin {
    IThingMqttServer getMqttServerInstance();
}
