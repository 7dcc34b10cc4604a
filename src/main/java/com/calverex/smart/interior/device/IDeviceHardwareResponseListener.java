package com.calverex.smart.interior.device;

/** Hears the frames of one type that devices send over the LAN (or relayed from the cloud). */
public interface IDeviceHardwareResponseListener {
    void onResponse(String devId, int frameType, boolean isFromDeviceCloud, byte[] data);
}
