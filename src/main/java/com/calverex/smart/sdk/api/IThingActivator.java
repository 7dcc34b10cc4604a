package com.calverex.smart.sdk.api;

/** One Wi-Fi pairing run (EZ or AP), built from an ActivatorBuilder. */
public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();
}
