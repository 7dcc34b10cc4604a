/*
 * Fetches the thing model for devices connected through ThingLink before the panel opens. Other
 * access types return 2 at once. Access type 2 triggers getThingModelWithProductId, whose callback
 * either stores the model on the device and calls dealNext, or stops the chain with 1002.
 */
package com.calverex.smart.panelcaller.check;

import android.app.Activity;

import com.calverex.sdk.core.PluginManager;
import com.calverex.smart.interior.api.IThingDevicePlugin;
import com.calverex.smart.network.error.api.NetworkErrorHandler;
import com.calverex.smart.panelcaller.api.IPanelCallerCallback;
import com.calverex.smart.panelcaller.utils.RNLog;
import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.bean.DeviceBean;
import com.calverex.smart.sdk.bean.ThingSmartThingModel;

/**
 * ThingLink接入的设备先获取物模型
 */
public class ThingLinkCheck extends BaseClickDeal<DeviceBean> {

    private static final String TAG = "ThingLinkCheck";
    private final Activity context;
    /**
     * Looked up from PluginManager on first use and kept for later calls. A failed lookup is
     * retried on the next onDeal, because the field stays null.
     */
    private IThingDevicePlugin devicePlugin;

    private static final int ACCESS_TYPE_THING_LINK = 2;

    public ThingLinkCheck(Activity context, IPanelCallerCallback panelCallerCallback) {
        this.context = context;
        this.panelCallerCallback = panelCallerCallback;
    }

    @Override
    public int onDeal(DeviceBean data) {
        if (data == null) {
            RNLog.e(TAG, "error: DeviceBean is null");
            onWaitingForNextInterrupted("1004", null, null,true);
            return 4;
        }

        RNLog.i(TAG, "i18nTime = " + data.getI18nTime());
        // Only access type 2 needs a thing model. For example, an access type of 1 returns 2
        // without any request.
        if (data.getAccessType() != ACCESS_TYPE_THING_LINK) {
            RNLog.i(TAG, "access type is not ThingLink, waiting next");
            return 2;
        }

        if (devicePlugin == null) {
            devicePlugin = PluginManager.service(IThingDevicePlugin.class);
        }

        if (devicePlugin == null) {
            RNLog.e(TAG, "error: IThingDevicePlugin is null");
            // Without the device plugin the model cannot be fetched, so the chain stops with 1111
            // and returns 4.
            onWaitingForNextInterrupted("1111", null, null,true);
            return 4;
        }

        devicePlugin.getThingSmartDeviceInstance().getThingModelWithProductId(data.getProductId(), data.getProductVer(), new IThingDataCallback<ThingSmartThingModel>() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                String log = TAG + "  onError getThingModelWithProductId errorCode=" + errorCode + ",errorMessage=" + errorMessage;
                RNLog.e(TAG, log);
                String errorMsg = NetworkErrorHandler.getErrorMessageByCode(context, errorCode);
                onWaitingForNextInterrupted("1002", errorMsg, log,true);
            }

            @Override
            public void onSuccess(ThingSmartThingModel thingSmartThingModel) {
                RNLog.i(TAG, "update ThingModel success");
                // The model is set on the same bean that onDeal received, and that bean goes on to
                // dealNext.
                data.setThingModel(thingSmartThingModel);
                dealNext(data);
            }
        });

        // Returns 0 once the request has started, and the callback then continues or interrupts
        // the chain.
        return 0;
    }

    @Override
    public void onCancel() {

    }
}
