// Part of the device network library stand-in (ThingNetworkApi): a callback handle of the library.
package com.calverex.smart.android.device.callback;

public interface SendCallback {
    /** An app broadcast (the view that sent it) reached the phone. */
    void onAppBroadcastReceived(String view);

    void onSendComplete(int code);
}
