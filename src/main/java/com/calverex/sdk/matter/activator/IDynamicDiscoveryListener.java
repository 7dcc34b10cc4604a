package com.calverex.sdk.matter.activator;

import com.calverex.smart.sdk.bean.ThingMatterDiscovery;

/** Hears the Matter devices that a discovery finds, or why it failed. */
public interface IDynamicDiscoveryListener {
    void onFound(ThingMatterDiscovery matterDevice);

    void onError(String errorCode, String errorMsg);
}
