package com.calverex.smart.rnplugin.trctpanelmanager.action;

import android.app.Activity;
import android.os.Bundle;

import com.calverex.smart.android.common.utils.L;
import com.calverex.smart.api.router.UrlRouter;

/**
 * The firmware check that an open panel starts once it has loaded: it hands the device to the
 * firmware check route ("ota_check"), which tells the user of a new firmware.
 */
public class OTAUpgradeManager {
    private static final String TAG = "OTAUpgradeManager";
    private boolean paused;

    public void upgrade(Activity activity, String devId, boolean isBle, boolean isShare) {
        // Shared devices cannot be upgraded by this user.
        if (isShare || paused || activity.isFinishing()) {
            return;
        }
        L.i(TAG, "check firmware of " + devId);
        Bundle extras = new Bundle();
        extras.putString("extra_devid", devId);
        extras.putBoolean("extra_is_ble", isBle);
        UrlRouter.execute(UrlRouter.makeBuilder(activity, "ota_check", extras));
    }

    public void upgradeMeshDevice(Activity activity, String devId) {
        upgrade(activity, devId, true, false);
    }

    public void onPause() {
        paused = true;
    }

    public void onDestroy() {
        paused = true;
    }
}
