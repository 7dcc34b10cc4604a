package com.calverex.smart.sdk.api;

import java.util.Map;

/** One group of devices controlled together. */
public interface IThingGroup {
    void registerGroupListener(IGroupListener listener);

    void unRegisterGroupListener();

    void publishDps(String dps, IResultCallback callback);

    /** The LAN or cloud channel; this SDK sends group commands through the cloud. */
    void publishDps(String dps, com.calverex.smart.sdk.enums.ThingDevicePublishModeEnum mode, IResultCallback callback);

    void publishDpCodes(Map<String, Object> dpCodes, IResultCallback callback);

    void dismissGroup(IResultCallback callback);

    void onDestroy();
}
