/*
 * A Runnable bound to a manager and a device id. When run, it either starts DeviceRestartManager's
 * restart task for that device (type 0) or reports the end of its countdown (any other type).
 */
package com.calverex.smart.device.restart.business;

public final class DeviceRestartCountdownRunnable implements Runnable {
    // Selects which task is run.
    public final int type;
    public final DeviceRestartManager manager;
    public final String devId;

    public DeviceRestartCountdownRunnable(DeviceRestartManager manager, String devId, int type) {
        this.type = type;
        this.manager = manager;
        this.devId = devId;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0:
                DeviceRestartManager.handleDeviceRestartTask(manager, devId);
                return;
            default:
                DeviceRestartManager$startCountdownTimer$countdownTask$1.onCountdownFinished(manager, devId);
                return;
        }
    }
}
