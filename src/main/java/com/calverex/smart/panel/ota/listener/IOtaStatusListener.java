package com.calverex.smart.panel.ota.listener;

/** Hears a device's upgrade status (the status number, the firmware type, the device, the status bean). */
public interface IOtaStatusListener {
    void onStatusChanged(int otaStatus, int otaType, String devId, Object obj);
}
