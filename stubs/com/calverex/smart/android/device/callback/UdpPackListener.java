// Part of the device network library stand-in (ThingNetworkApi): packets of a UDP session.
package com.calverex.smart.android.device.callback;

public interface UdpPackListener {
    void onDataReceived(long seq, int type, byte[] data, String fromIp, int fromPort);

    void onError(long seq, int errorCode, String message);
}
