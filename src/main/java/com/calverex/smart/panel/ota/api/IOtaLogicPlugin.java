/*
 * Queries answer through callbacks, except checkSupportUpgrade, which returns its verdict directly
 * for a list already fetched. startUpgrade, cancelUpgrade and continueUpgrade return nothing and
 * take no callback, so their effect is followed through getOtaProgress or the IOtaStatusListener
 * set here.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult;
import com.calverex.smart.android.device.bean.UpgradeInfoBean;
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo;
import com.calverex.smart.device.bean.FirmwareCheckResult;
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean;
import com.calverex.smart.home.sdk.callback.IThingResultCallback;
import com.calverex.smart.panel.ota.listener.IOtaStatusListener;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.api.IThingDataCallback;

import java.util.List;
import java.util.Map;

/** One device's firmware upgrade as the upgrade screens use it. */
public interface IOtaLogicPlugin {
    void getLocalDevFirmwareInfo(IThingDataCallback<List<UpgradeInfoBean>> callback);

    /**
     * extArgs adds extra string arguments to the query; the overload below takes none.
     */
    void getFirmwareList(Map<String, String> extArgs, IThingDataCallback<List<UpgradeInfoBean>> callback);

    void getFirmwareList(IThingDataCallback<List<UpgradeInfoBean>> callback);

    void startUpgrade(List<UpgradeInfoBean> firmwareList);

    void cancelWaking(int type, IResultCallback callback);

    void getOtaProgress(IThingDataCallback<ThingDevUpgradeStatusBean> callback);

    /**
     * Takes a list of device ids, so it reaches beyond the single device this plugin was obtained
     * for.
     */
    void startBatchOta(List<String> devIdList, IThingResultCallback<BatchFirmwareConfirmInfo> callback);

    void checkBatchOta(IThingDataCallback<FirmwareCheckResult> callback);

    void setOtaStatusListener(IOtaStatusListener listener);

    UpgradeInfoCheckResult checkSupportUpgrade(List<UpgradeInfoBean> upgradeInfoBeans);

    void cancelUpgrade();

    void continueUpgrade(boolean isContinue);

    void switchAutoUpgradeStatus(boolean value, IResultCallback callback);

    void getAutoUpgradeStatus(IThingDataCallback<Boolean> callback);

    void onDestroy();
}
