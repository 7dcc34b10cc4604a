/*
 * Reads a device's current Wi-Fi and its stored backup networks, and writes that list back. Each
 * call answers through IThingDataCallback. setBackupWifiList sends the whole list and gets back a
 * BackupWifiResultBean describing what was kept.
 */
package com.calverex.smart.sdk.api.wifibackup.api;

import com.calverex.smart.sdk.api.IThingDataCallback;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo;
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean;
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean;

import java.util.List;

/** A device's current Wi-Fi and the backup networks it falls back to. */
public interface IThingWifiBackup {
    void getCurrentWifiInfo(IThingDataCallback<CurrentWifiInfoBean> callback);

    void getBackupWifiList(IThingDataCallback<BackupWifiListInfo> callback);

    void setBackupWifiList(List<BackupWifiBean> list, IThingDataCallback<BackupWifiResultBean> callback);

    /**
     * Call this after the last request on this instance.
     */
    void onDestroy();
}
