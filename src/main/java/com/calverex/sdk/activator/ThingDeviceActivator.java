/*
 * Hands out the SDK's pairing activators and answers pairing queries from one shared instance.
 * Each call builds a fresh activator: the Wi-Fi family is a WifiActivator, gateway pairing is a
 * WifiActivator that reaches the gateway over the LAN, QR pairing is a QrCodeActivator, and BLE
 * and multi-mode pairing are BleActivators. Tokens come from ActivatorBusiness inside
 * ActivatorBusiness.run and are posted back through ActivatorBusiness.MAIN. The product, security
 * and pid queries go through Business.asyncRequest.
 */
package com.calverex.sdk.activator;

import com.calverex.smart.android.network.Business;
import com.calverex.smart.android.network.business.BusinessResult;
import com.calverex.smart.android.network.http.BusinessResponse;
import com.calverex.smart.home.sdk.api.IActivator;
import com.calverex.smart.home.sdk.api.IThingDeviceActivator;
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean;
import com.calverex.smart.home.sdk.builder.ActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingAutoConfigActivatorBuilder;
import com.calverex.smart.home.sdk.builder.ThingQRCodeActivatorBuilder;
import com.calverex.smart.sdk.api.IBleActivator;
import com.calverex.smart.sdk.api.IMultiModeActivator;
import com.calverex.smart.sdk.api.IMultiModeParallelActivator;
import com.calverex.smart.sdk.api.IThingActivator;
import com.calverex.smart.sdk.api.IThingActivatorGetToken;
import com.calverex.smart.sdk.api.IThingDataCallback;

import virtualdevices.VirtualDevice;

/** Pairing: tokens from the cloud, the Wi-Fi, BLE+Wi-Fi and BLE activators, product info. */
public final class ThingDeviceActivator implements IThingDeviceActivator, IActivator {
    /**
     * Bit of DeviceBean's devAttribute that marks a device for lightning pairing; it is tested by
     * mask, not by equality.
     */
    private static final long LIGHTNING_ATTRIBUTE = 0x4;
    private static final ThingDeviceActivator INSTANCE = new ThingDeviceActivator();

    public static ThingDeviceActivator getInstance() {
        return INSTANCE;
    }

    @Override
    public void getActivatorToken(long homeId, IThingActivatorGetToken callback) {
        // Same as the three-argument form with no product id.
        getActivatorToken(homeId, null, callback);
    }

    @Override
    public void getActivatorToken(long homeId, String pid, IThingActivatorGetToken callback) {
        ActivatorBusiness.run(() -> {
            // Runs inside ActivatorBusiness.run; result and response are captured so the callback
            // can be posted afterwards.
            BusinessResult<String> result = new ActivatorBusiness().token(homeId, "productId", pid);
            BusinessResponse response = result.getBizResponse();
            ActivatorBusiness.MAIN.post(() -> {
                // Success gives the token from the result; failure passes the response's error
                // code and message unchanged.
                if (response.isSuccess()) {
                    callback.onSuccess(result.getBizResult());
                } else {
                    callback.onFailure(response.getErrorCode(), response.getErrorMsg());
                }
            });
        });
    }

    @Override
    public IThingActivator newMultiActivator(ActivatorBuilder builder) {
        // Multi, plain and EZ activators are all the same WifiActivator over the given builder, so
        // they behave alike.
        return new WifiActivator(builder);
    }

    @Override
    public IThingActivator newActivator(ActivatorBuilder builder) {
        return new WifiActivator(builder);
    }

    @Override
    public IThingActivator newEZWifiConfigDevActivator(ActivatorBuilder builder) {
        return new WifiActivator(builder);
    }

    @Override
    public IThingActivator newGwActivator(com.calverex.smart.home.sdk.builder.ThingGwActivatorBuilder builder) {
        // Only context, token, timeout and listener are carried over. The ssid and password stay
        // unset, because the gateway with the bean's gwId is handed the token directly.
        return WifiActivator.overLan(new ActivatorBuilder().setContext(builder.getContext()).setToken(builder.getToken())
                .setTimeOut(builder.getTimeOut()).setListener(builder.getListener()), builder.getHgwBean().getGwId());
    }

    @Override
    public com.calverex.smart.sdk.api.IThingCameraDevActivator newCameraDevActivator(com.calverex.smart.home.sdk.builder.ThingCameraActivatorBuilder builder) {
        // Camera, broadband and gateway sub-device activators are each created new on every call.
        return new CameraActivator(builder);
    }

    @Override
    public com.calverex.smart.sdk.api.IThingSmartBroadbandActivator newBroadbandActivator() {
        return new BroadbandActivator();
    }

    @Override
    public com.calverex.smart.home.sdk.api.IThingGwActivator newThingGwActivator() {
        return new GwSubDevActivator();
    }

    @Override
    public IThingActivator newQRCodeDevActivator(ThingQRCodeActivatorBuilder builder) {
        return new QrCodeActivator(builder);
    }

    /** The paired devices of devIds that are on their Wi-Fi hand it and the token to the new devices near them. */
    @Override
    public IThingActivator newAutoConfigDevActivator(ThingAutoConfigActivatorBuilder builder) {
        // Both stay null if no relay is found or none is on its Wi-Fi.
        String ssid = null;
        String password = null;
        for (String devId : builder.getDevIds()) {
            VirtualDevice relay = VirtualDevice.findAny(devId);
            // Later devIds overwrite earlier ones, so the last online relay in the list supplies
            // the credentials.
            if (relay != null && relay.isWifiOnline()) {
                ssid = relay.ssid();
                password = relay.password();
            }
        }
        return new WifiActivator(new ActivatorBuilder().setContext(builder.getContext()).setSsid(ssid).setPassword(password)
                .setToken(builder.getToken()).setTimeOut(builder.getTimeOut()).setListener(builder.getListener()));
    }

    @Override
    public IThingActivator newGatewayRouterDevActivator(ThingAutoConfigActivatorBuilder builder) {
        // Same as newAutoConfigDevActivator.
        return newAutoConfigDevActivator(builder);
    }

    @Override
    public java.util.List<String> getSupportLightningActiveDevices(long homeId) {
        java.util.List<String> devIds = new java.util.ArrayList<>();
        for (com.calverex.smart.sdk.bean.DeviceBean device
                : com.calverex.sdk.home.ThingHomeDataManager.getInstance().getHomeDeviceList(homeId)) {
            // A device is kept only if its attribute has bit 0x4 set and it is reported online. A
            // devAttribute of 6 passes and 3 does not, and a null online flag counts as offline.
            if ((device.getDevAttribute() & LIGHTNING_ATTRIBUTE) != 0 && Boolean.TRUE.equals(device.getIsOnline())) {
                devIds.add(device.getDevId());
            }
        }
        return devIds;
    }

    @Override
    public void getActivatorDeviceInfo(String productId, String uuid, String mac, IThingDataCallback<ConfigProductInfoBean> callback) {
        request(ActivatorBusiness.productInfo(productId), ConfigProductInfoBean.class, callback);
    }

    @Override
    public void getDeviceSecurityConfigs(IThingDataCallback<String> callback) {
        request(ActivatorBusiness.securityConfig(), String.class, callback);
    }

    @Override
    public void checkPidRelation(String productId, String replaceProductId, IThingDataCallback<Boolean> callback) {
        request(ActivatorBusiness.pidRelation(productId, replaceProductId), Boolean.class, callback);
    }

    /**
     * Adapts Business's result listener to IThingDataCallback: a success hands over the parsed
     * result of the given type, and a failure hands over the response's error code and message.
     */
    private static <T> void request(com.calverex.smart.android.base.ApiParams params, Class<T> type, IThingDataCallback<T> callback) {
        new Business().asyncRequest(params, type, new Business.ResultListener<T>() {
            @Override
            public void onSuccess(BusinessResponse response, T result, String apiName) {
                callback.onSuccess(result);
            }

            @Override
            public void onFailure(BusinessResponse response, T result, String apiName) {
                callback.onError(response.getErrorCode(), response.getErrorMsg());
            }
        });
    }

    /** The device is bound with a token for the home and its uuid; codes as BleActivators gives them. */
    @Override
    public void deviceCloudActivateWithPin(String uuid, String groupType, long homeId, String timeZoneOffset, String timeZoneId,
                                           String pin, String apSsid, com.calverex.smart.home.sdk.callback.IThingResultCallback<com.calverex.smart.sdk.bean.DeviceBean> callback) {
        // No Wi-Fi credentials or token are given, and a numeric failure code reaches the callback
        // as its decimal string.
        BleActivators.pair(uuid, null, null, null, homeId, false, new BleActivators.Answer() {
            @Override
            public void success(com.calverex.smart.sdk.bean.DeviceBean device) {
                callback.onSuccess(device);
            }

            @Override
            public void failure(int code, String msg) {
                callback.onError(String.valueOf(code), msg);
            }
        });
    }

    @Override
    public com.calverex.smart.home.sdk.api.IThingLightningActivator newLightningActivator() {
        return new LightningActivator();
    }

    @Override
    public IMultiModeActivator newMultiModeActivator() {
        // Both BLE entry points give a new BleActivators, which serves as both the multi-mode and
        // the BLE activator.
        return new BleActivators();
    }

    @Override
    public IBleActivator newBleActivator() {
        return new BleActivators();
    }

    @Override
    public IMultiModeParallelActivator newMultiModeParallelActivator() {
        // A new ParallelActivator on each call, so its pending devices and listeners are not
        // shared between runs.
        return new ParallelActivator();
    }
}
