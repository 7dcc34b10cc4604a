/*
 * Firmware upgrades for a device: the firmware it has and is offered, starting and cancelling an
 * upgrade, progress, batch upgrades and the auto-upgrade switch. Most calls answer asynchronously
 * through callbacks. startFirmwareUpgrade and confirmWarningUpgradeTask return nothing and take no
 * callback.
 */
package com.calverex.smart.sdk.api;

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;

import java.util.List;
import java.util.Map;

/** One device's firmware upgrade: what it has and is offered, the upgrade run and its status. */
public interface IThingOTAService {
    void registerDevOTAListener(IDevOTAListener listener);

    void getDeviceLocalFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getFirmwareUpgradeInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * Same query as the previous overload, with extra string key/value arguments passed in
     * extArgs.
     */
    void getFirmwareUpgradeInfo(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * Same query, answered through IGetOtaInfoCallback instead of IThingDataCallback.
     */
    void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback);

    void getFirmwareUpgradeInfo(Map<String, String> extArgs, IGetOtaInfoCallback callback);

    void startFirmwareUpgrade(List<UpgradeInfoBean> firmwareList);

    void cancelFirmwareUpgrade(int type, IResultCallback callback);

    void getUpgradeProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    void startBatchFirmwareUpgrade(List<String> devIds, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    void checkBatchFirmwareUpgradeInfo(IThingDataCallback<FirmwareCheckResult> callback);

    /**
     * Synchronous, unlike the other checks: it returns the UpgradeInfoCheckResult for the given
     * firmware list directly.
     */
    UpgradeInfoCheckResult preCheckDeviceCanBeUpgrade(List<UpgradeInfoBean> upgradeInfoBeans);

    void confirmWarningUpgradeTask(String devId, boolean isContinue);

    void changeAutoUpgradeSwitchState(int state, IResultCallback callback);

    void getAutoUpgradeSwitchState(IThingDataCallback<Integer> callback);

    /**
     * Call this once the instance is no longer needed.
     */
    void onDestroy();
}
