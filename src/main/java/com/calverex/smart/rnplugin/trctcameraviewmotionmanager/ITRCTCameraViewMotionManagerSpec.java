package com.calverex.smart.rnplugin.trctcameraviewmotionmanager;

import com.facebook.react.bridge.Callback;

/** The module's methods as its JS spec declares them. */
public interface ITRCTCameraViewMotionManagerSpec {
    void capturePhoto(int reactTag, Callback completion);
    void getPermissions(Callback completion);
    void requestPermissions(Callback completion);
}
