package com.calverex.smart.panelcaller.utils;

import com.calverex.smart.businessinject.BusinessInjectManager;

/** The panel caller's way to the business caches. */
public class DeviceCoreProxy {
    public static BusinessInjectManager getInjectorEntrance() {
        return BusinessInjectManager.getInstance();
    }

    public static com.calverex.smart.sdk.api.IThingGroup newGroupInstance(long groupId) {
        return com.calverex.smart.home.sdk.ThingHomeSdk.newGroupInstance(groupId);
    }
}
