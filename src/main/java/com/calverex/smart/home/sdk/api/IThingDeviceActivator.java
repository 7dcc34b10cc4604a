package com.calverex.smart.home.sdk.api;

import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.sdk.bean.DeviceBean;

/** Pairing tokens, Wi-Fi activators and the product info of a device to pair. */
public interface IThingDeviceActivator {
    void getActivatorToken(long homeId, IThingActivatorGetToken callback);

    /** A token for pairing the device with this uuid into the home. */
    void getActivatorToken(long homeId, String uuid, IThingActivatorGetToken callback);

    IThingActivator newMultiActivator(ActivatorBuilder builder);

    IThingActivator newActivator(ActivatorBuilder builder);

    IThingLightningActivator newLightningActivator();

    /** Binds a device that reaches the cloud on its own link (4G, wired) to the home, with its pin. */
    void deviceCloudActivateWithPin(String uuid, String groupType, long homeId, String timeZoneOffset, String timeZoneId,
                                    String pin, String apSsid, IThingResultCallback<DeviceBean> callback);

    void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback);

    /** The cloud's security settings for pairing, as JSON. */
    void getDeviceSecurityConfigs(IThingDataCallback<String> callback);

    /** Whether a device of productId may be paired as replaceProductId. */
    void checkPidRelation(String productId, String replaceProductId, IThingDataCallback<Boolean> callback);
}
