/*
 * Abstract MicroService that other modules reach to open the upgrade page, either at once or after
 * a firmware check. It also answers whether a device can upgrade and registers the
 * IOtaBehaviorListener used for forced upgrades.
 */
package com.calverex.smart.panel.ota.service;

import android.app.Activity;
import android.content.Context;

import com.calverex.smart.api.service.MicroService;
import com.calverex.smart.panel.ota.api.IOtaBehaviorListener;

/** Opens a device's firmware upgrade page for other parts (panels, settings), found by this class's name. */
public abstract class AbsOtaCallerService extends MicroService {
    public abstract void goFirmwareUpgrade(Context context, String devId);

    public abstract void goFirmwareUpgrade(Context context, String devId, boolean isNight);

    /**
     * Checks the firmware first, unlike the two goFirmwareUpgrade overloads.
     */
    public abstract void goFirmwareUpgradeWithCheck(Context context, String devId, boolean isNight);

    public abstract boolean hasObserver();

    public abstract boolean isSupportUpgrade(String devId);

    public abstract void notifyForceUpgradeBehavior(Activity activity);

    public abstract void setOtaBehaviorListener(IOtaBehaviorListener behaviorListener);
}
