package com.calverex.sdk.matterlib;

import com.calverex.sdk.matter.discover.bean.DiscoveryBean;

/** Gets the Matter devices that DiscoveryDeviceManager finds, and its scan errors. */
public interface DiscoverySearchListener {
    void onDeviceDiscovered(DiscoveryBean discoveryBean);

    void onError(String errorCode, String errorMessage);
}
