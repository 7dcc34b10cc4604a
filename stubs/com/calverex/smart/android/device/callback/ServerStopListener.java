// Part of the device network library stand-in (ThingNetworkApi).
package com.calverex.smart.android.device.callback;

/** The file server stopped (stopServer, or its idle timeout ran out). */
public interface ServerStopListener {
    void onStopped();
}
