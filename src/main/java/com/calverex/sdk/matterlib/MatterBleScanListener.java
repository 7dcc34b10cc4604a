package com.calverex.sdk.matterlib;

import com.calverex.sdk.blescan.ScanLeBean;

/** Gets each Matter BLE advertisement that ThingMatterBleScanManager sees, with its discriminator. */
public interface MatterBleScanListener {
    void onDeviceFound(ScanLeBean scanLeBean, int discriminator);

    void onScanFailed(int errorCode);
}
