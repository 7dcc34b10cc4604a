package com.calverex.smart.sdk.api;

import com.calverex.smart.home.sdk.bean.ApHandlerBean;
import com.calverex.smart.home.sdk.bean.WiFiInfoBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;

/** One Wi-Fi pairing run (EZ or AP), built from an ActivatorBuilder. */
public interface IThingActivator {
    void start();

    void stop();

    void onDestroy();

    /** AP mode: the Wi-Fi networks the device sees; other pairings have no device hotspot to ask. */
    default void queryWifiList(ApHandlerBean bean, IThingResultCallback<List<WiFiInfoBean>> callback) {
    }

    /** AP mode: the devices of this run that are off the Wi-Fi try the network given now. */
    default void resumeAPConfigWifi(ApHandlerBean bean) {
    }
}
