package com.calverex.smart.sdk.api;

import com.calverex.smart.sdk.bean.ThingMatterAttributeBasicInfo;

/** A Matter device that may be shared with several fabrics: its basic information cluster. */
public interface IThingMatterMultipleFabricDevice {
    void queryAttributeBasicInfo(IThingDataCallback<ThingMatterAttributeBasicInfo> callback);
}
