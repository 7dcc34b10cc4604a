package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Pairing tokens, Wi-Fi activators and the product info of a device to pair. */
public interface IThingDeviceActivator {
    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    /** A token for pairing into the home a device that activates as the product pid (one of its category standing in). */
    void getActivatorToken(long homeId, String pid, IThingActivatorGetToken callback);

    IThingActivator newMultiActivator(ActivatorBuilder builder);

    IThingActivator newActivator(ActivatorBuilder builder);

    /** EZ pairing that leaves binding to the caller. */
    IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder);

    /** A gateway found on the LAN gets the token there. */
    IThingActivator newGwActivator(com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder builder);

    com.calverex.smart.sdk.api.IThingCameraDevActivator newCameraDevActivator(com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder builder);

    IThingLightningActivator newLightningActivator();

    IThingGwActivator newThingGwActivator();

    IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder);

    /** Free-pass pairing: paired devices hand their network and the token to new devices near them. */
    IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder);

    IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder);

    /** Binds a device that reaches the cloud on its own link (4G, wired) to the home, with its pin. */
    void deviceCloudActivateWithPin(String uuid, String groupType, long homeId, String timeZoneOffset, String timeZoneId,
                                    String pin, String apSsid, IThingResultCallback<DeviceBean> callback);

    void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback);

    /** The cloud's security settings for pairing, as JSON. */
    void getDeviceSecurityConfigs(IThingDataCallback<String> callback);

    /** The online devices of the home that can pair others by lightning (devAttribute bit 0x4). */
    java.util.List<String> getSupportLightningActiveDevices(long homeId);

    /** Whether a device of productId may be paired as replaceProductId. */
    void checkPidRelation(String productId, String replaceProductId, IThingDataCallback<Boolean> callback);
}
