/*
 * Each call that fetches or changes settings returns Unit and delivers its outcome through an
 * IThingDataCallback whose type argument is nullable, so a successful result can still be null.
 * The two can checks answer synchronously and take a CurrentWifiInfoBean, the type
 * getDeviceCurrentNetInfo delivers.
 */
package com.calverex.smart.device.net

import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean

/** A device's network settings: its current Wi-Fi, backup networks and switching (DeviceNetSetManager). */
interface IDeviceNetSetManager {
    fun canSwitchDeviceWiFi(bean: CurrentWifiInfoBean): Boolean

    fun canUpdateDeviceBackupWiFiList(bean: CurrentWifiInfoBean): Boolean

    fun getDeviceBackupWiFiList(callback: IThingDataCallback<BackupWifiListInfo?>)

    fun getDeviceCurrentNetInfo(callback: IThingDataCallback<CurrentWifiInfoBean?>)

    fun isSupportBackupNetwork(): Boolean

    fun onDestroy()

    /**
     * Switches by a backup network's hash, while switchToNewWifi takes an ssid and pwd; all three
     * strings are nullable.
     */
    fun switchToBackupWifi(hash: String?, callback: IThingDataCallback<SwitchWifiResultBean?>)

    fun switchToNewWifi(ssid: String?, pwd: String?, callback: IThingDataCallback<SwitchWifiResultBean?>)

    fun updateDeviceBackupWiFiList(backupWifiList: List<BackupWifiBean?>?, callback: IThingDataCallback<BackupWifiResultBean?>)
}
