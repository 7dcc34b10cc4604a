package com.calverex.smart.ota.ui.kit.model

import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

/** The home's list of devices with new firmware: results reach the presenter's handler (DevUpgradeListModel's WHAT_ codes). */
interface IUpgradeDevListModel {
    fun fetchDevListTobeUpgraded()
    fun dealWithDevOtaStatus(bean: DevOtaStatusUIBean)
    fun getUpgradeClickChecker(devId: String): IUpgradeChecker?
    fun startOta(devId: String)
    fun getBatchOtaDevList(devId: String)
    fun getBatchOtaDevListByRoom(): List<BatchOtaListUIBean>
    fun batchOta(devIdList: List<String>)
    fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean)
    fun continueUpdate(devId: String, isContinue: Boolean)
    fun destroy()
}
