/*
 * Drives a home's firmware-upgrade device list. The model is built with mHandler and reports back
 * through handleMessage by msg.what code: loading the list, per-device status changes, the
 * batch-eligibility check and the batch OTA outcome. After each list load or status change, the
 * presenter rebuilds two things: each row's select flag and currentBatchOtaDevIdList, the ids
 * eligible for batch upgrade. currentBatchOtaDevId links a batchOtaDevCheck call to the later
 * code-21 reply, so batchOtaDevCheck must run before that reply is handled.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.router.UrlBuilder
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.bean.BatchFirmwareConfirmInfo
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean
import com.calverex.smart.ota.ui.kit.contract.UpgradeDevListContract
import com.calverex.smart.ota.ui.kit.model.DevUpgradeListModel
import com.calverex.smart.ota.ui.kit.model.IUpgradeDevListModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.view.details.FirmwareUpgradeDetailsActivity
import com.calverex.smart.uispecs.component.ProgressUtils
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.app.ApiConfig
import com.calverex.stencil.app.Wgine

class DevsListUpgradePresenter(
    val context: Context,
    private val homeId: String,
    private val mView: UpgradeDevListContract.IDevListView
) : BasePresenter(), UpgradeDevListContract.IPresenter {

    /**
     * Built during property init with mHandler, so every model callback arrives in handleMessage
     * on that handler's thread.
     */
    private val mModel: IUpgradeDevListModel = DevUpgradeListModel(homeId, context, mHandler)

    /**
     * Counts status-101 callbacks per devId so that repeated success reports for one device do not
     * each raise a toast.
     */
    private var mSuccessCallbackTimesMap: MutableMap<String, Int> = LinkedHashMap()

    /**
     * Holds the latest list after checkOptional, replaced whole on codes 16 and 18.
     */
    private var devUpdateList: MutableList<UpgradeDevUIBean> = ArrayList()

    /**
     * Set by batchOtaDevCheck; empty means no device has been checked yet, and startUpgradeCurrent
     * then does nothing.
     */
    private var currentBatchOtaDevId = ""

    /**
     * Ids of rows that are not ready-upgrading and support update; the default target of
     * batchUpgrade and the count returned by getUpgradeDevListSize.
     */
    private var currentBatchOtaDevIdList: MutableList<String> = ArrayList()

    companion object {
        const val TAG = "firmware_ota_DevsListUpgradePresenter"
    }

    override fun handleMessage(msg: Message): Boolean {
        // Every message sent to this handler must carry a Result in obj, or the cast throws before
        // any branch runs.
        val result = msg.obj as Result
        when (msg.what) {
            // List loaded: the loading view is hidden and any failure view is removed before the
            // list or the empty view is shown.
            16 -> {
                val list = result.obj as MutableList<UpgradeDevUIBean>
                ProgressUtils.hideLoadingViewInPage()
                if (mView.hasFailureView()) {
                    mView.removeFailureView()
                }
                // On an empty list the previous devUpdateList and batch id list are left as they
                // were.
                if (list.isEmpty()) {
                    mView.showEmptyView()
                } else {
                    devUpdateList.clear()
                    currentBatchOtaDevIdList.clear()
                    // checkOptional mutates the beans in place and returns the same list object.
                    val checked = checkOptional(list)
                    L.i(
                        "firmware_ota_DeviceOtaListActivity",
                        "after checkOptional list:${checked}"
                    )
                    devUpdateList.addAll(checked)
                    // Uses the same test that set select to 1, so the batch ids match the selected
                    // rows; e.g. three rows, one ready-upgrading and one unsupported, give one id.
                    checked.forEach {
                        if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus) && it.isSupportUpdate) {
                            currentBatchOtaDevIdList.add(it.devId)
                        }
                    }
                    mView.displayDevList(checked)
                }
            }
            // Load failed: the failure view is added only if none is showing, so repeated failures
            // do not stack it.
            17 -> {
                ProgressUtils.hideLoadingViewInPage()
                if (!mView.hasFailureView()) {
                    mView.showFailureView()
                }
            }
            18 -> {
                // The model must post a Pair of status bean and the full refreshed list; the
                // generic types are not checked at runtime.
                val pair = result.obj as kotlin.Pair<DevOtaStatusUIBean, MutableList<UpgradeDevUIBean>>
                handleUpgradeListStatus(pair.first, pair.second)
            }
            19 -> {
                L.i(TAG, "all devices upgraded succeed in this home.")
                mView.showEmptyView()
            }
            // Reply to batchOtaDevCheck: if grouping is supported, a room-grouped list from the
            // model is offered in a bottom dialog; otherwise only the checked device is upgraded
            // alone.
            21 -> {
                ProgressUtils.hideLoadingViewInPage()
                val obj = result.obj as FirmwareCheckResult
                if (obj.isSupportGroup) {
                    L.i(
                        TAG, "There are devices that can be upgraded in bulk together"
                    )

                    val showDevList = mModel.getBatchOtaDevListByRoom()

                    mView.showBatchOtaBottomDialog(showDevList)
                } else {
                    L.i(
                        TAG, "There are no devices that can be upgraded in bulk together"
                    )
                    startUpgrade(currentBatchOtaDevId)
                }
            }

            22 -> {
                ProgressUtils.hideLoadingViewInPage()
                L.e(
                    TAG,
                    "WHAT_REQUEST_BATCH_DEV_LIST_FAILED ：${result.errorCode} ${result.error}"
                )
                ThingToast.show(context, result.error)
            }
            23 -> {
                val info = result.obj as BatchFirmwareConfirmInfo
                L.i(TAG, "WHAT_BATCH_OTA_SUCCESS :$info")
                handleBatchOtaSuccess(info)
            }
            // Batch failure only logs and hides loading; the batch dialog stays open.
            24 -> {
                ProgressUtils.hideLoadingViewInPage()
                L.e(
                    TAG,
                    "WHAT_BATCH_OTA_FAILED ：${result.errorCode} ${result.error}"
                )
            }
        }
        // The return value comes from the base class, whatever branch ran.
        return super.handleMessage(msg)
    }

    private fun handleBatchOtaSuccess(result: BatchFirmwareConfirmInfo) {
        L.i(
            TAG,
            "WHAT_BATCH_OTA_SUCCESS unSupportDevIds:${result.unSupportDevIds} confirmFailureDevIds:${result.confirmFailureDevIds}"
        )
        // Collects unsupported and confirm-failure ids; a null list is skipped and an id in both
        // lists is kept twice.
        val disUpdateList = ArrayList<String>()
        result.unSupportDevIds?.let {
            disUpdateList.addAll(it)
        }

        result.confirmFailureDevIds?.let {
            disUpdateList.addAll(it)
        }

        L.i(
            TAG,
            "disUpdateList:${disUpdateList}"
        )

        // The tip names only the first listed device plus the total count, e.g. two unsupported
        // and one failed give 3. If that first device has no bean or name, no tip shows, but every
        // id still gets a status.
        if (disUpdateList.size > 0) {
            val devName = DeviceUtils.getDeviceBean(disUpdateList[0])?.name
            devName?.let { mView.showDisableBatchOtaTip(it, disUpdateList.size) }

            disUpdateList.forEach {
                // Each rejected device is passed through the model's normal status handling with
                // these fixed values, like any other status update.
                val bean = DevOtaStatusUIBean(
                    4,
                    it, "", -1, "5019", ""
                )
                mModel.dealWithDevOtaStatus(bean)
            }
        }
        ProgressUtils.hideLoadingViewInPage()
        mView.hideBatchOtaBottomDialog()
    }

    override fun getUpgradeDevListSize(): Int {
        return currentBatchOtaDevIdList.size
    }

    /**
     * Loading stays visible until the model answers with code 16 or 17.
     */
    override fun getUpgradeDevList() {
        ProgressUtils.showLoadViewInPage(context)
        mModel.fetchDevListTobeUpgraded()
    }

    /**
     * Coming from a detail page goes to the home route instead of just closing this page.
     */
    override fun handleBackPressed(isFromDetail: Boolean) {
        if (isFromDetail) {
            backToHome()
        } else {
            mView.exitPage()
        }
    }

    override fun handleDevItemClick(devId: String) {
        val env = Wgine.getEnv()
        // A device under the online environment cannot be opened while the app runs in any other
        // environment; a tip is shown and no navigation happens.
        if (DeviceUtils.isDevUnderOnlineEnv(devId) && env != ApiConfig.EnvConfig.ONLINE) {
            val message = context.getString(R.string.env_wrong_tip)
            val iknow_text = context.getString(R.string.ota_I_know)
            OtaDialogUtils.showTipDialog(context, message, iknow_text)
            return
        }
        navigateToOtaDetails(devId)
    }

    override fun startUpgrade(devId: String) {
        L.d(
            TAG,
            "startUpgrade, devId: $devId."
        )
        // If the model returns no checker, nothing happens; startOta runs only from inside the
        // checker's callback.
        mModel.getUpgradeClickChecker(devId)?.check {
            L.i(
                TAG,
                "startUpgrade >> after check, begin to upgrade."
            )
            mModel.startOta(devId)
        }
    }

    override fun batchOtaDevCheck(devId: String) {
        currentBatchOtaDevId = devId
        L.i(TAG, "devId:$devId")
        // The answer arrives as code 21 or 22 and reads currentBatchOtaDevId set just above.
        mModel.getBatchOtaDevList(devId)
    }

    override fun startUpgradeCurrent() {
        if (currentBatchOtaDevId.isNotEmpty()) startUpgrade(currentBatchOtaDevId)
    }

    override fun batchUpgrade(deviceIdList: MutableList<String>?) {
        L.i(TAG, "batchUpgrade:$deviceIdList")

        // A null argument falls back to the current eligible list.
        var selectDevList = deviceIdList ?: currentBatchOtaDevIdList

        // Exactly one id takes the single-device path with its click check; any other size,
        // including zero, goes to batchOta.
        if (selectDevList.size == 1)
            startUpgrade(selectDevList[0])
        else {
            mModel.batchOta(selectDevList)
        }
    }

    override fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean) {
        mModel.removeLatestVersionFirmware(statusBean)
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == FirmwareUpgradeDetailsActivity.REQUEST_CODE_OTA_UPGRADE_FINISHED && data != null) {
            data.getIntExtra("ota_upgrade_state", 1)
        }
    }

    /**
     * Called for code 18; rebuilds selection and batch ids the same way as code 16, reloads the
     * view with the status bean, then reacts to the status.
     */
    private fun handleUpgradeListStatus(
        statusBean: DevOtaStatusUIBean,
        updatedList: MutableList<UpgradeDevUIBean>
    ) {
        val upgradingDevName = statusBean.devName
        L.d(
            TAG,
            "handleUpgradeListStatus, 【$upgradingDevName】status: ${statusBean.status}, errorCode: ${statusBean.errorCode}"
        )
        L.i(
            TAG,
            "handleUpgradeListStatus list:$updatedList"
        )
        val checked = checkOptional(updatedList)

        L.i(
            "firmware_ota_DeviceOtaListActivity",
            "after checkOptional list:${checked}"
        )

        devUpdateList.clear()
        devUpdateList.addAll(checked)

        currentBatchOtaDevIdList.clear()
        checked.forEach {
            if (!OtaDataWrapper.isReadyUpgrading(it.otaStatus) && it.isSupportUpdate) {
                currentBatchOtaDevIdList.add(it.devId)
            }
        }

        mView.reloadDevList(statusBean, checked)
        when (statusBean.status) {
            4 -> {
                // For status 4, errorCode 5000 asks the view to remind about the latest version,
                // 5002 and 5005 show dialogs, and any other code only reloads the list.
                when (statusBean.errorCode) {
                    "5000" -> {
                        mView.remindShowLatestVersion(statusBean)
                    }
                    "5002" -> {
                        val dialogTitle = context.getString(R.string.thing_device_upgrade_ble_device_update_max)
                        val iknow_text = context.getString(R.string.ota_I_know)
                        OtaDialogUtils.showTipDialog(context, dialogTitle, iknow_text)
                    }
                    "5005" -> {
                        val dialogTitle = context.getString(R.string.ota_wifi_signal_weak_tips)
                        val dialogDetail = context.getString(R.string.ota_still_update)
                        val iknow_text = context.getString(R.string.ota_I_know)
                        // Either button reports the user's choice to the model for this device,
                        // and each listener returns true.
                        OtaDialogUtils.showConfirmAndCancelDialog(
                            context, dialogTitle, dialogDetail, iknow_text,
                            object : BooleanConfirmAndCancelListener {
                                override fun onConfirm(o: Any?): Boolean {
                                    mModel.continueUpdate(statusBean.devId, true)
                                    return true
                                }

                                override fun onCancel(o: Any?): Boolean {
                                    mModel.continueUpdate(statusBean.devId, false)
                                    return true
                                }

                            })
                    }
                }
            }
            101 -> {
                // Under status 101 the toast is skipped when errorCode is 5000.
                if (!TextUtils.equals(
                        statusBean.errorCode,
                        "5000"
                    )
                ) {
                    // Without a device name the callback is not counted and no toast shows.
                    val devName = upgradingDevName ?: return
                    val devId = statusBean.devId
                    // Count cycle: first call gives times 1 and a toast; second gives 2, clears
                    // the entry and returns; a third counts as 1 again and toasts.
                    val times = (mSuccessCallbackTimesMap[devId] ?: 0) + 1
                    mSuccessCallbackTimesMap[devId] = times
                    L.i(
                        TAG,
                        "Current device has call success ${mSuccessCallbackTimesMap[devId]} times."
                    )
                    // Only the first success callback per device shows a toast
                    if (times > 1) {
                        mSuccessCallbackTimesMap.remove(devId)
                        return
                    }
                    ThingToast.show(
                        context,
                        context.getString(R.string.thing_device_upgrade_list_ota_success, devName)
                    )
                }
            }
        }
    }

    private fun navigateToOtaDetails(devId: String) {
        // Opens the update_firmware route with the device id and a flag marking the device list as
        // the caller.
        val builder = UrlBuilder(context, "update_firmware")
        val bundle = Bundle()
        bundle.putString("devId", devId)
        bundle.putBoolean("from_dev_list", true)
        builder.putExtras(bundle)
        UrlRouter.execute(builder)
    }

    private fun backToHome() {
        UrlRouter.execute(context, "thingSmart://home")
    }

    /**
     * Sets select to 0 for ready-upgrading or unsupported rows and 1 otherwise, mutating the given
     * beans and returning the same list.
     */
    private fun checkOptional(list: MutableList<UpgradeDevUIBean>): MutableList<UpgradeDevUIBean> {
        list.forEach {
            if (OtaDataWrapper.isReadyUpgrading(it.otaStatus) || !it.isSupportUpdate) {
                it.select = 0
            } else {
                it.select = 1
            }
        }
        return list
    }

    /**
     * Shows a single-button tip dialog with the BLE back text and the cancel label.
     */
    private fun dealBleOtaBackPressed() {
        val message = context.getString(R.string.thing_ota_ble_back_tip)
        val cancel = context.getString(com.calverex.smart.base.R.string.cancel_tip)
        OtaDialogUtils.showTipDialog(context, message, cancel)
    }

    /**
     * Returns false when the device bean is missing, for Wi-Fi plus BLE devices, and when
     * communicationId equals devId with a positive protocolAttribute. Otherwise it returns true
     * only for otaStatus 2 on a SIG mesh, single BLE, beacon or Blue mesh device.
     */
    private fun forbiddenReturn(updateBean: UpgradeDevUIBean): Boolean {
        val deviceBean = DeviceUtils.getDeviceBean(updateBean.devId) ?: return false
        if (DeviceUtils.isWifiBleDevice(updateBean.devId)) {
            return false
        }

        if (TextUtils.equals(deviceBean.communicationId, deviceBean.devId)
            && deviceBean.protocolAttribute > 0
        ) {
            return false
        }
        if (updateBean.otaStatus == 2) {
            return deviceBean.isSigMesh || deviceBean.isSingleBle || deviceBean.isBeacon || deviceBean.isBlueMesh
        }
        return false
    }
}
