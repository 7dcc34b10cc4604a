package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.app.Activity;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.service.MicroServiceManager;
import com.calverex.smart.panel.ota.service.AbsOTACheckService;

/**
 * The firmware check that an open panel starts once it has loaded: the firmware check service
 * (AbsOTACheckService) offers a new firmware and leads to the firmware upgrade page.
 */
public class OTAUpgradeManager {
    private static final String TAG = "OTAUpgradeManager";
    private boolean paused;

    public void upgrade(Activity activity, String devId, boolean isBle, boolean isShare) {
        // Shared devices cannot be upgraded by this user.
        if (isShare || paused || activity.isFinishing()) {
            return;
        }
        AbsOTACheckService checkService = checkService();
        if (checkService == null) {
            return;
        }
        L.i(TAG, "check firmware of " + devId + (isBle ? " (BLE)" : ""));
        checkService.autoCheck(activity, devId);
    }

    public void upgradeMeshDevice(Activity activity, String devId) {
        upgrade(activity, devId, true, false);
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
        AbsOTACheckService checkService = checkService();
        if (checkService != null) {
            checkService.onDestroy();
        }
    }

    private static AbsOTACheckService checkService() {
        return MicroServiceManager.getInstance().findServiceByInterface(AbsOTACheckService.class.getName());
    }
}
