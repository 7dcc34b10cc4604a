/*
 * A Runnable that carries a restart result for DeviceRestartManager: the device id, error code and
 * message. When run, it passes them to deliverResult of either the LAN or the MQTT callback,
 * chosen by type. Capturing the values in final fields lets delivery happen later, wherever the
 * Runnable is executed.
 */
package com.calverex.smart.device.restart.business;

public final class DeviceRestartCallbackRunnable implements Runnable {
    // Selects whether the LAN or the MQTT callback result is delivered.
    public final int type;
    public final DeviceRestartManager manager;
    public final String devId;
    public final String errorCode;
    public final String errorMsg;

    public DeviceRestartCallbackRunnable(DeviceRestartManager manager, String devId, String errorCode,
            String errorMsg, int type) {
        this.type = type;
        this.manager = manager;
        this.devId = devId;
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                DeviceRestartManager$deviceRestartByLan$callback$1.deliverResult(manager, devId, errorCode, errorMsg);
                return;
            // Any type other than 0 takes the MQTT path.
            default:
                DeviceRestartManager$deviceRestartByMqtt$callback$1.deliverResult(manager, devId, errorCode, errorMsg);
                return;
        }
    }
}
