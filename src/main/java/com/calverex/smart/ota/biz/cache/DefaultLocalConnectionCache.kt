/*
 * Caches one FirmwareUpgradeInfoBean per device as a JSON string in
 * ThingSecurityPreferenceGlobalUtil, keyed by a fixed prefix plus the device id. Reads parse that
 * string back into a bean. setFirmwareInfo merges an incoming bean with the stored one, while
 * saveCurrentVersion changes only the version and channel. Together, the stored current version
 * and channel can only change through saveCurrentVersion.
 */
package com.calverex.smart.ota.biz.cache

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.calverex.smart.android.sec.storage.ThingSecurityPreferenceGlobalUtil
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.panel.ota.api.ILocalConnectionOtaCache

class DefaultLocalConnectionCache : ILocalConnectionOtaCache {
    
    companion object {
        const val AP_DEV_FIRMWARE_SETTINGS = "ap_dev_ota_settings"
    }

    /**
     * The prefix is joined to devId with no separator. For example, devId "abc" gives the key
     * "ap_dev_ota_settingsabc".
     */
    private fun obtainKey(devId: String) = AP_DEV_FIRMWARE_SETTINGS + devId
    
    override fun getFirmwareInfo(devId: String): FirmwareUpgradeInfoBean? {
        val jsonStr = ThingSecurityPreferenceGlobalUtil.getString(obtainKey(devId))
        // A missing or empty stored string returns null rather than an empty bean.
        if (TextUtils.isEmpty(jsonStr)) {
            return null
        }
        return JSON.parseObject(jsonStr, FirmwareUpgradeInfoBean::class.java)
    }

    override fun remove(devId: String) {
        ThingSecurityPreferenceGlobalUtil.remove(obtainKey(devId))
    }
    
    override fun setFirmwareInfo(devId: String, versionBean: FirmwareUpgradeInfoBean?) {
        val key = obtainKey(devId)
        // The stored bean is read before the null check. A null versionBean leaves the stored
        // entry untouched.
        val existingInfo = getFirmwareInfo(devId)
        if (versionBean == null) {
            return
        }
        // The stored currentVersion and type always override the incoming bean's values. A stored
        // filePath is carried over only when the new bean has none.
        if (existingInfo != null) {
            versionBean.currentVersion = existingInfo.currentVersion
            versionBean.type = existingInfo.type
            if (!TextUtils.isEmpty(existingInfo.filePath) && TextUtils.isEmpty(versionBean.filePath)) {
                versionBean.filePath = existingInfo.filePath
            }
        }
        ThingSecurityPreferenceGlobalUtil.set(key, JSON.toJSONString(versionBean))
    }
    
    override fun saveCurrentVersion(devId: String, version: String, channel: Int) {
        var versionBean = getFirmwareInfo(devId)
        // With no stored entry, a fresh bean is created that holds only the version and channel.
        if (versionBean == null) {
            versionBean = FirmwareUpgradeInfoBean()
        }
        versionBean.currentVersion = version
        versionBean.type = channel
        ThingSecurityPreferenceGlobalUtil.set(obtainKey(devId), JSON.toJSONString(versionBean))
    }
}
