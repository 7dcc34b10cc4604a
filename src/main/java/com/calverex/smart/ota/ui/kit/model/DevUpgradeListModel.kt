/*
 * Keeps the rows of a home's devices with new firmware and each device's firmware list, keyed by
 * device id. Every result reaches the presenter as a handler message with a WHAT_ code, through
 * resultSuccess or resultError. fetchDevListTobeUpgraded fills both maps and makes one logic
 * plugin per device with this model as its status listener. Status reports then go through
 * onStatusChanged into dealWithDevOtaStatus, which updates rows or drops them. Single and batch
 * upgrades, continuing, and batch grouping by room use the same cached plugins, which destroy
 * releases.
 */
package com.calverex.smart.ota.ui.kit.model

import android.content.Context
import com.calverex.sdk.device.bean.UpgradeInfoCheckResult
import com.calverex.smart.android.common.utils.SafeHandler
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.model.BaseModel
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.device.ota.bean.UpgradeDevListBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.toBriefBean
import com.calverex.smart.ota.ui.kit.util.toStatusUIBean
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOtaLogicPlugin
import com.calverex.smart.panel.ota.listener.IOtaStatusListener
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.home.sdk.callback.IThingResultCallback

/**
 * The devices of a home that have new firmware (DevsListUpgradePresenter's model). It keeps the
 * rows shown, follows each device's upgrade status and reports through the presenter's handler.
 */
class DevUpgradeListModel(
    private val homeId: String,
    context: Context,
    handler: SafeHandler? = null
) : BaseModel(context, handler), IUpgradeDevListModel, IOtaStatusListener {

    /**
     * The what values of the messages this model sends to the presenter's handler.
     */
    companion object {
        const val WHAT_GET_DEV_LIST_SUCCESS = 16
        const val WHAT_GET_DEV_LIST_FAIL = 17
        const val WHAT_DEV_OTA_STATUS_CHANGED = 18
        const val WHAT_ALL_DEV_UPGRADED = 19
        const val WHAT_GET_BATCH_DEV_LIST_SUCCESS = 21
        const val WHAT_GET_BATCH_DEV_LIST_FAIL = 22
        const val WHAT_BATCH_OTA_SUCCESS = 23
        const val WHAT_BATCH_OTA_FAIL = 24

        /** A device whose firmwares are all upgraded leaves the list with this status. */
        const val STATUS_DEV_UPGRADED = 101
    }

    /**
     * May be null; fetchDevListTobeUpgraded then reports a failure, and calls that go through a
     * plugin do nothing.
     */
    private val mOtaUseCase = OtaUseCaseManager.getInstance().getOtaUseCase()
    private val mDevList: MutableList<UpgradeDevUIBean> = ArrayList()
    /**
     * LinkedHashMap keeps the cloud's device order; a device's list shrinks as its firmwares
     * finish.
     */
    private val mFirmwares: MutableMap<String, List<UpgradeInfoBean>> = LinkedHashMap()
    private val mPlugins: MutableMap<String, IOtaLogicPlugin> = LinkedHashMap()
    /**
     * The device ids of the last successful batch check; getBatchOtaDevListByRoom groups only
     * these, so it gives an empty list before such a check.
     */
    private var mBatchDevIds: List<String> = emptyList()

    /**
     * Creates and caches a device's plugin on its first use, so the listener is set only once per
     * device.
     */
    private fun plugin(devId: String): IOtaLogicPlugin? = mPlugins[devId]
        ?: mOtaUseCase?.obtainOtaLogicPlugin(devId)?.also {
            it.setOtaStatusListener(this)
            mPlugins[devId] = it
        }

    override fun fetchDevListTobeUpgraded() {
        val useCase = mOtaUseCase ?: return resultError(WHAT_GET_DEV_LIST_FAIL, null, null)
        useCase.getDevListWithNewVersion(homeId, object : IThingDataCallback<UpgradeDevListBean> {
            override fun onSuccess(result: UpgradeDevListBean?) {
                // Both are cleared before refilling, so a reload replaces the list instead of
                // adding to it; cached plugins are kept.
                mDevList.clear()
                mFirmwares.clear()
                result?.list?.forEach {
                    mFirmwares[it.devId] = it.upgradeList ?: emptyList()
                    mDevList.add(it.toBriefBean(mContext, this@DevUpgradeListModel))
                    // The plugin is made at once so that status reports arrive for every listed
                    // device before any upgrade starts.
                    plugin(it.devId)
                }
                // A copy is sent so that later row changes do not alter what the presenter holds.
                resultSuccess(WHAT_GET_DEV_LIST_SUCCESS, ArrayList(mDevList))
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_DEV_LIST_FAIL, errorCode, errorMessage)
            }
        })
    }

    /** Whether the device's firmwares can be upgraded from here (UpgradeDevUIBean.isSupportUpdate). */
    fun checkSupportUpgrade(devId: String, upgradeList: List<UpgradeInfoBean>?): UpgradeInfoCheckResult =
        plugin(devId)?.checkSupportUpgrade(upgradeList ?: emptyList())
            ?: UpgradeInfoCheckResult().apply { isResult = true }

    /**
     * Only ThingDevUpgradeStatusBean reports are handled, and the status comes from that bean, not
     * from the arguments.
     */
    override fun onStatusChanged(otaStatus: Int, otaType: Int, devId: String?, obj: Any?) {
        (obj as? ThingDevUpgradeStatusBean)?.let { dealWithDevOtaStatus(it.toStatusUIBean()) }
    }

    override fun dealWithDevOtaStatus(bean: DevOtaStatusUIBean) {
        // Reports for devices that are not in the list are dropped.
        val row = mDevList.firstOrNull { it.devId == bean.devId } ?: return
        bean.devName = row.devName
        row.firmwareType = bean.firmwareType
        if (bean.status == 3) {
            // One firmware is done; the device leaves the list once none is left to upgrade.
            val left = mFirmwares[bean.devId].orEmpty().filter { it.type != bean.firmwareType }
            mFirmwares[bean.devId] = left
            // Firmwares with status 0 do not keep a device listed. For example, with firmwares of
            // type 0 and type 9, both at status 1, finishing type 0 leaves type 9, so the row
            // stays; finishing type 9 leaves nothing, so the row goes and the status becomes 101.
            if (left.none { it.upgradeStatus != 0 }) {
                mDevList.remove(row)
                bean.status = STATUS_DEV_UPGRADED
            }
        } else {
            // Any other status is copied onto the row as it is.
            row.otaStatus = bean.status
        }
        // Sent even after the row was removed, with a copy of the remaining rows.
        resultSuccess(WHAT_DEV_OTA_STATUS_CHANGED, Pair(bean, ArrayList(mDevList)))
        if (mDevList.isEmpty()) {
            // Comes after the status message, so the presenter sees the last row leave before it
            // is told that all are done.
            resultSuccess(WHAT_ALL_DEV_UPGRADED, null)
        }
    }

    override fun getUpgradeClickChecker(devId: String): IUpgradeChecker? =
        MyUpgradeClickChecker(mContext, devId, mFirmwares[devId].orEmpty(), 1)

    override fun startOta(devId: String) {
        // Only firmwares at status 1 are sent; for statuses 0, 1 and 1, two firmwares go.
        val firmwares = mFirmwares[devId].orEmpty().filter { it.upgradeStatus == 1 }
        mDevList.firstOrNull { it.devId == devId }?.let {
            // The row is marked 2 and reported with firmware type -1 before the plugin is called.
            it.otaStatus = 2
            resultSuccess(WHAT_DEV_OTA_STATUS_CHANGED, Pair(DevOtaStatusUIBean(2, devId, it.devName, -1, null, null), ArrayList(mDevList)))
        }
        plugin(devId)?.startUpgrade(firmwares)
    }

    override fun getBatchOtaDevList(devId: String) {
        plugin(devId)?.checkBatchOta(object : IThingDataCallback<FirmwareCheckResult> {
            override fun onSuccess(result: FirmwareCheckResult?) {
                // Kept for the grouping by room; a null result leaves it empty.
                mBatchDevIds = result?.deviceList.orEmpty()
                resultSuccess(WHAT_GET_BATCH_DEV_LIST_SUCCESS, result)
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_GET_BATCH_DEV_LIST_FAIL, errorCode, errorMessage)
            }
        })
    }

    override fun getBatchOtaDevListByRoom(): List<BatchOtaListUIBean> {
        val rooms = LinkedHashMap<String, BatchOtaListUIBean>()
        for (devId in mBatchDevIds) {
            // Devices without a room are grouped under an empty name, and rooms keep the order
            // they are first seen in. For ids a (kitchen), b (bedroom) and c (kitchen), the result
            // is kitchen with a and c, then bedroom with b.
            val room = ThingHomeSdk.getDataInstance().getDeviceRoomBean(devId)?.name ?: ""
            val item = rooms.getOrPut(room) { BatchOtaListUIBean(room, ArrayList(), ArrayList()) }
            // A device with no known name is listed by its id.
            item.devNameList.add(DeviceUtils.getDeviceBean(devId)?.name ?: devId)
            item.devIdList.add(devId)
        }
        return rooms.values.toList()
    }

    override fun batchOta(devIdList: List<String>) {
        // An empty list reports a failure; otherwise the first device's plugin starts the whole
        // batch.
        val first = devIdList.firstOrNull() ?: return resultError(WHAT_BATCH_OTA_FAIL, null, null)
        plugin(first)?.startBatchOta(devIdList, object : IThingResultCallback<BatchFirmwareConfirmInfo> {
            override fun onSuccess(result: BatchFirmwareConfirmInfo?) {
                // A null result is replaced by an empty bean.
                resultSuccess(WHAT_BATCH_OTA_SUCCESS, result ?: BatchFirmwareConfirmInfo())
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                resultError(WHAT_BATCH_OTA_FAIL, errorCode, errorMessage)
            }
        })
    }

    override fun removeLatestVersionFirmware(statusBean: DevOtaStatusUIBean) {
        mFirmwares.remove(statusBean.devId)
        // A device that was already gone from the list sends no message.
        if (mDevList.removeAll { it.devId == statusBean.devId }) {
            resultSuccess(WHAT_DEV_OTA_STATUS_CHANGED, Pair(statusBean.copy(status = STATUS_DEV_UPGRADED, errorCode = "5000"), ArrayList(mDevList)))
            if (mDevList.isEmpty()) resultSuccess(WHAT_ALL_DEV_UPGRADED, null)
        }
    }

    override fun continueUpdate(devId: String, isContinue: Boolean) {
        plugin(devId)?.continueUpgrade(isContinue)
    }

    override fun destroy() {
        // Each plugin is destroyed and the cache cleared, so a later plugin call makes new ones;
        // the use case goes last.
        mPlugins.values.forEach { it.onDestroy() }
        mPlugins.clear()
        mOtaUseCase?.onDestroy()
    }

    /**
     * Does nothing; the model is released through destroy.
     */
    override fun onDestroy() {
    }
}
