package com.calverex.smart.sdk.api;

import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;

/** Hears a device's firmware upgrade status as it changes. */
public interface IDevOTAListener {
    void firmwareUpgradeStatus(ThingDevUpgradeStatusBean bean);
}
