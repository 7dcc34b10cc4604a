package com.calverex.smart.rnplugin.trctcameraviewmanager;

import android.view.View;

import com.facebook.react.bridge.WritableMap;

/** The module's methods as its JS spec declares them. */
public interface ITRCTCameraViewManagerSpec<T extends View> {
    /** A camera view that could not start tells JS through its onMountError event. */
    void onMountError(View view, WritableMap event);
}
