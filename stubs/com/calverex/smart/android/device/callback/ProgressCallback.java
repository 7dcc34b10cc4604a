// Part of the device network library stand-in (ThingNetworkApi): the file server's progress.
package com.calverex.smart.android.device.callback;

/** reqType 0: the device uploads a file to the phone; 1: the device downloads one. status 0 is success. */
public interface ProgressCallback {
    void onStart(int reqType, String fileName, long fileSize);

    void onProgress(String fileName, int progress, long currentBytes, long totalBytes);

    void onEnd(int reqType, String fileName, int status);
}
