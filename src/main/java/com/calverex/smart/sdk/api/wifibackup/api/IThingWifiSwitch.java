package com.calverex.smart.sdk.api.wifibackup.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean;

/** Moves a device to another Wi-Fi network: a backup one (by its hash) or a new one. */
public interface IThingWifiSwitch {
    void switchToBackupWifi(String hash, IThingDataCallback<SwitchWifiResultBean> callback);

    void switchToNewWifi(String ssid, String pwd, IThingDataCallback<SwitchWifiResultBean> callback);

    void onDestroy();
}
