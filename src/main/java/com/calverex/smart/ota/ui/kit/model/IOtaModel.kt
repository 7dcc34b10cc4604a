/*
 * Declares what the single device upgrade presenter asks of its model. Most calls return nothing
 * and answer later through the handler; getOtaMethod and checkSupportUpgrade answer at once.
 */
package com.calverex.smart.ota.ui.kit.model

import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.OtaMethod

/** One device's firmware upgrade: its results reach the presenter's handler (OtaUpgradeModel's WHAT_ codes). */
interface IOtaModel {
    fun getOtaMethod(): OtaMethod?
    fun checkDeviceBatchOta(devId: String)
    fun checkSupportUpgrade(upgradeInfoBeans: List<UpgradeInfoBean>): UpgradeInfoCheckResult
    fun destroy()
    fun fetchFirmwareInfo()
    fun startUpgrade()
    fun queryUpgradingProgress(firmwareType: Int)
    fun cancelUpgrade(type: Int)
    fun cancelWaitingToWakeUp(type: Int)
    fun getAutoUpgradeState()
    fun switchAutoUpgradeState(isOpen: Boolean)
    fun continueUpgrade(isContinue: Boolean)
    fun setLocalDirectDevOtaFinish(version: String, channel: Int)
    /**
     * Suspends, so it needs a coroutine; the answer may be null.
     */
    suspend fun getDeviceSecurityVersion(): String?
}
