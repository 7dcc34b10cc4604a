package com.calverex.smart.sdk.bean;

import com.calverex.sdk.matter.activator.SetupPayload;
import com.calverex.sdk.matter.discover.bean.MatterFeatureInfo;

/** A Matter device found nearby (BLE or the network): its setup payload, product name, icon and features. */
public class ThingMatterDiscovery {
    public SetupPayload payload = new SetupPayload();
    public String productName;
    public String iconUrlStr;
    public MatterFeatureInfo featureInfo = new MatterFeatureInfo();

    public SetupPayload getPayload() {
        return payload;
    }
}
