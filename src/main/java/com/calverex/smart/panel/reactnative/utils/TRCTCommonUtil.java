package com.calverex.smart.panel.reactnative.utils;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

/** What RN view managers send to their panel's JS. */
public final class TRCTCommonUtil {
    private TRCTCommonUtil() {
    }

    /** Emits a device event to the panel's JS listeners of that name. */
    public static void sendEvent(ReactContext reactContext, String eventName, WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }
}
