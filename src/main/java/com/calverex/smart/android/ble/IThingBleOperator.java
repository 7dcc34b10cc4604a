/*
 * Declares starting a BLE scan, configured by a LeScanSetting and reporting to a BleScanResponse,
 * and stopping it.
 */
package com.calverex.smart.android.ble;

import com.calverex.smart.android.ble.api.BleScanResponse;
import com.calverex.smart.android.ble.api.LeScanSetting;

/** BLE scanning. */
public interface IThingBleOperator {
    void startLeScan(LeScanSetting setting, BleScanResponse response);

    void stopLeScan();
}
