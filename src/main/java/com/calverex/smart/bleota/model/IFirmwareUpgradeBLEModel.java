package com.calverex.smart.bleota.model;

import com.calverex.smart.android.blemesh.bean.BLEUpgradeBean;
import com.calverex.smart.panel.ota.api.IBleOtaUseCase;

/** The firmware upgrade of a BLE device: what the cloud offers, the package, and the use case that sends it. */
public interface IFirmwareUpgradeBLEModel {
    /** Asks the cloud for the device's firmwares: 1001 with the list, or 1002. */
    void bleFirmwareUpgradeCheck(String devId);

    /** Downloads the firmware's package: 1004 with "version#path", or 1003. */
    void downloadUpgradePackage(BLEUpgradeBean bean);

    IBleOtaUseCase obtainBleOtaUseCase();
}
