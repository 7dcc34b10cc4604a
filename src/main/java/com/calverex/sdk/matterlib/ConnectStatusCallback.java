package com.calverex.sdk.matterlib;

/**
 * The outcome of a BLE connect that MatterSupportManager starts.
 */
public interface ConnectStatusCallback<T> {
    void onResult(T result);
}
