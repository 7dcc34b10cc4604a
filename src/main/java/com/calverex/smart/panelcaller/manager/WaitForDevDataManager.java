/*
 * Opens a device panel by devId once the device can be found. isDataExist tells whether the lookup
 * finds it, and each goPanel looks the device up again and passes it to the service.
 */
package com.calverex.smart.panelcaller.manager;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.panelcaller.api.AbsPanelCallerService;
import com.calverex.smart.sdk.bean.DeviceBean;

public class WaitForDevDataManager extends AbsWaitForDataManager {
    private final String devId;
    private final AbsPanelCallerService service;

    public WaitForDevDataManager(String devId, AbsPanelCallerService service) {
        this.devId = devId;
        this.service = service;
    }

    /**
     * Looked up anew on every call rather than kept in a field.
     */
    private DeviceBean device() {
        return com.huawei.hms.adapter.CacheAndLogHelper.cachedDevice(devId);
    }

    @Override
    public boolean isDataExist() {
        return device() != null;
    }

    @Override
    public void goPanel(Activity activity) {
        service.goPanel(activity, device());
    }

    @Override
    public void goPanel(Activity activity, Bundle bundle) {
        // bundle goes to the service as the panel's extra bundle.
        service.goPanel(activity, device(), bundle);
    }
}
