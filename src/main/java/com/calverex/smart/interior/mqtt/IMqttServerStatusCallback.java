/*
 * Hears the MQTT link's connect errors, successful connects and logins.
 */
package com.calverex.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
    void onConnectError(String errorCode, String errorMsg);

    void onConnectSuccess();

    void loginSuccess();
}
