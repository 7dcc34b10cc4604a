package com.calverex.smart.sdk.api;

/** Camera pairing by QR code: start shows the code (the listener gets it), stop ends the run. */
public interface IThingCameraDevActivator {
    void start();

    void stop();
}
