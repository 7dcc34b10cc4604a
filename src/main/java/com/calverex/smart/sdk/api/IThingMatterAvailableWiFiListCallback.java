package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.WiFiScanResult;

import java.util.List;

/** The Wi-Fi networks a Matter device sees. */
public interface IThingMatterAvailableWiFiListCallback {
    void onResult(List<WiFiScanResult> list);
}
