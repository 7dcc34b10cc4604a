/*
 * Home-wide questions take a home id (gid), while per-device upgrade work goes through the
 * IOtaLogicPlugin that obtainOtaLogicPlugin returns for a device id. The local-connection firmware
 * cache can be read here and replaced through setLocalConnectionFirmwareCache.
 */
package com.calverex.smart.panel.ota.api;

import com.calverex.smart.device.ota.bean.UpgradeDevListBean;
import com.calverex.smart.panel.ota.enums.HomeUpgradeStatus;
import com.calverex.smart.sdk.api.IThingDataCallback;

/** The firmware upgrade business of a home and its devices. */
public interface IOtaUseCase {
    void checkDevsNewVersionInHome(String gid, IThingDataCallback<HomeUpgradeStatus> callback);

    void getDevListWithNewVersion(String gid, IThingDataCallback<UpgradeDevListBean> callback);

    ILocalConnectionOtaCache getLocalDevFirmwareCache();

    IOtaLogicPlugin obtainOtaLogicPlugin(String devId);

    void onDestroy();

    void setLocalConnectionFirmwareCache(ILocalConnectionOtaCache cache);
}
