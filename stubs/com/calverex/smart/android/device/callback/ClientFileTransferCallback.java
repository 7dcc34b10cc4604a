// Part of the device network library stand-in (ThingNetworkApi): downloads of the UDP file client.
package com.calverex.smart.android.device.callback;

/** progress in percent, speed in KB/s. */
public interface ClientFileTransferCallback {
    void onStart(String fileId, long fileSize);

    void onProgress(String fileId, float progress, float speed);

    void onCompletion(String fileId, boolean success, String msg, int code);
}
