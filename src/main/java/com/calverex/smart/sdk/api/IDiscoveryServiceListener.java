package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.DiscoveryResult;

/**
 * The outcome of connecting to a discovered Matter device for commissioning.
 */
public interface IDiscoveryServiceListener {
    void onServiceConnected(DiscoveryResult result);

    void onError(String errorCode, String errorMessage);
}
