package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.api.IThingDataCallback;

/**
 * Matter support of the SDK: the bridge that commissions through another Matter app, and attaching
 * a Thread device (reached over BLE) to Matter.
 */
public interface IMatterSupport {
    void registerMatterSupportBridge(IMatterBridge bridge);

    void unregisterMatterSupportBridge();

    void attachThreadDeviceToMatter(String uuid, IThingDataCallback<String> dataCallback);

    void isThreadDeviceCanAttachedToMatter(String uuid, IThingDataCallback<Boolean> dataCallback);
}
