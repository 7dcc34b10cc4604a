package com.calverex.smart.sdk.api;

/** Hears each commissioning state of a Matter device (2 certificate signing, 3 commissioning, 4 activating in the cloud). */
public interface MatterActivatorExtCallback {
    void onCommissioningStatusUpdate(int status);
}
