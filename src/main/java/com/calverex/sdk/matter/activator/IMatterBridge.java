package com.calverex.sdk.matter.activator;

import android.content.Context;

import com.calverex.sdk.matter.api.IMatterSupportCallback;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.bean.ConnectDeviceBuilder;

/**
 * Commissions a device through another Matter app and reports that app's outcome back to it.
 */
public interface IMatterBridge {
    void connectDevice(Context context, ConnectDeviceBuilder builder, IMatterSupportCallback callback);

    void sendCommissioningComplete(String id, IResultCallback callback);

    void sendCommissioningError(String errorCode, IResultCallback callback);
}
