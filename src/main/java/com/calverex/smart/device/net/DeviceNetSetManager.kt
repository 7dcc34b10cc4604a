/*
 * Wraps the Wi-Fi backup and switch managers that ThingOSDevice gives for one device id, and
 * passes list, query, switch and update requests to them with their callbacks. The two capability
 * checks read a CurrentWifiInfoBean. An empty raw JSON string rules the feature out, a network
 * value of 0 allows it outright, and otherwise one bit of the JSON "flags" field decides.
 * onDestroy releases both managers, so it belongs after the last request.
 */
package com.calverex.smart.device.net

import android.text.TextUtils

import androidx.annotation.Keep

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiBackup
import com.calverex.smart.sdk.api.wifibackup.api.IThingWifiSwitch
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiListInfo
import com.calverex.smart.sdk.api.wifibackup.api.bean.BackupWifiResultBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.CurrentWifiInfoBean
import com.calverex.smart.sdk.api.wifibackup.api.bean.SwitchWifiResultBean
import com.calverex.smart.sdk.bean.DeviceBean

@Keep
class DeviceNetSetManager(val deviceId:String) : IDeviceNetSetManager {

    /**
     * Looked up once at construction. If the lookup yields null, every backup-list and
     * current-info call below is skipped and its callback is never invoked.
     */
    private var wifiBackupManager: IThingWifiBackup? = ThingOSDevice.getWifiBackupManager(deviceId)

    /**
     * The same null rule applies here: switchToBackupWifi and switchToNewWifi do nothing and never
     * call back when this lookup returned null.
     */
    private var wifiSwitchManager: IThingWifiSwitch? = ThingOSDevice.getWifiSwitchManager(deviceId)

    private var deviceBean: DeviceBean? = ThingOSDevice.getDeviceBean(deviceId)

    override fun canSwitchDeviceWiFi(bean: CurrentWifiInfoBean): Boolean {
        // The empty check runs before the network check, so a network of 0 with no raw JSON still
        // returns false.
        if (TextUtils.isEmpty(bean.originJSONString)) {
            return false
        }

        if (bean.network == 0) {
            return true
        }
        // JSON that is not an object, a missing "flags" key or a non-Int value throws on the casts
        // and falls through to false. Example: flags 2 (binary 10) shifts to 1, so switching is
        // allowed; flags 1 shifts to 0, so it is not.
        try {
            val `object`: Any = JSON.parse(bean.originJSONString)
            val flag = (`object` as JSONObject)["flags"] as Int
            // bit 1 of "flags" marks support for switching Wi-Fi
            val shiftedFlag = flag shr 1
            if (shiftedFlag and 0x1 == 1) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    override fun canUpdateDeviceBackupWiFiList(bean: CurrentWifiInfoBean): Boolean {
        if (TextUtils.isEmpty(bean.originJSONString)) {
            return false
        }

        if (bean.network == 0) {
            return true
        }
        // Parsing and failure handling match canSwitchDeviceWiFi. Example: flags 3 passes, while
        // flags 2 masks to 0 and returns false.
        try {
            val `object`: Any = JSON.parse(bean.originJSONString)
            val flag = (`object` as JSONObject)["flags"] as Int
            // bit 0 of "flags" marks support for updating the backup list
            if (flag and 0x1 == 1) {
                return true
            }
        } catch (ignored: Exception) {
        }
        return false
    }

    override fun getDeviceBackupWiFiList(callback: IThingDataCallback<BackupWifiListInfo?>) {
        wifiBackupManager?.getBackupWifiList(callback)
    }

    override fun getDeviceCurrentNetInfo(callback: IThingDataCallback<CurrentWifiInfoBean?>) {
        wifiBackupManager?.getCurrentWifiInfo(callback)
    }

    override fun isSupportBackupNetwork(): Boolean {
        // Fetches a fresh DeviceBean instead of the field cached at construction, so the answer
        // does not depend on the field that onDestroy clears. A missing device gives false, and
        // otherwise bit 0x1000 of devAttribute decides.
        val bean = ThingOSDevice.getDeviceBean(deviceId) ?: return false
        return bean.devAttribute and 0x1000L != 0L
    }

    override fun onDestroy() {
        // Each manager whose lookup returned null is skipped.
        wifiBackupManager?.onDestroy()
        wifiSwitchManager?.onDestroy()
        deviceBean = null
    }

    override fun switchToBackupWifi(
        hash: String?,
        callback: IThingDataCallback<SwitchWifiResultBean?>
    ) {
        wifiSwitchManager?.switchToBackupWifi(hash, callback)
    }

    override fun switchToNewWifi(
        ssid: String?,
        pwd: String?,
        callback: IThingDataCallback<SwitchWifiResultBean?>
    ) {
        wifiSwitchManager?.switchToNewWifi(ssid, pwd, callback)
    }

    override fun updateDeviceBackupWiFiList(
        backupWifiList: List<BackupWifiBean?>?,
        callback: IThingDataCallback<BackupWifiResultBean?>
    ) {
        wifiBackupManager?.setBackupWifiList(backupWifiList, callback)
    }
}
