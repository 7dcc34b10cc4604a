// Part of the device network library stand-in (ThingNetworkApi).
package com.calverex.smart.android.device.callback;

/** errorCode 0: the packet went out. */
public interface SendUdpCallback {
    void onResult(long seq, int errorCode);
}
