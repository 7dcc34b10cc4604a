package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean;

/** The firmware info kept on the phone for devices reached only by direct (AP) connection. */
public interface ILocalConnectionOtaCache {
    FirmwareUpgradeInfoBean getFirmwareInfo(String devId);

    void remove(String devId);

    void setFirmwareInfo(String devId, FirmwareUpgradeInfoBean versionBean);

    void saveCurrentVersion(String devId, String version, int channel);
}
