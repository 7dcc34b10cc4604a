/*
 * Presenter for a single device's firmware upgrade screen, connecting an IOtaModel to an
 * OtaUpgradeContract view. The model is built with mHandler, so every model reply comes back as a
 * Message to handleMessage, which dispatches on msg.what. Firmware list results go through
 * handleFirmwareResult, and live status pushes (what 9) go through dealOtaStatusChanged. These
 * share mFirmwareList, a working copy that loses each firmware as it succeeds, and mOriginData,
 * the untouched snapshot, along with mOtaStatus, mCurrentOtaType and mCurrentProgress, which
 * back-press handling, notifications and the finish path also read. requestFirmwareInfo has to
 * fill the list before startUpgrade does anything, because startUpgrade returns early when the
 * list is empty.
 */
package com.calverex.smart.ota.ui.kit.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Message
import android.text.TextUtils
import androidx.annotation.IntRange
import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.enums.UpgradeModeEnum
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.android.mvp.bean.Result
import com.calverex.smart.android.mvp.presenter.BasePresenter
import com.calverex.smart.api.PushCenterService
import com.calverex.smart.api.bean.NotificationBean
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.api.service.MicroServiceManager
import com.calverex.smart.device.bean.FirmwareCheckResult
import com.calverex.smart.device.bean.ThingDevUpgradeStatusBean
import com.calverex.smart.network.error.api.NetworkErrorHandler
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.bean.BeaconMethod
import com.calverex.smart.ota.ui.kit.bean.GalaxyLinkMethod
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker
import com.calverex.smart.ota.ui.kit.bean.MeshMethod
import com.calverex.smart.ota.ui.kit.bean.MyUpgradeClickChecker
import com.calverex.smart.ota.ui.kit.bean.SingleBleMethod
import com.calverex.smart.ota.ui.kit.bean.UpgradeStatusEnum
import com.calverex.smart.ota.ui.kit.contract.OtaUpgradeContract
import com.calverex.smart.ota.ui.kit.model.IOtaModel
import com.calverex.smart.ota.ui.kit.model.OtaUpgradeModel
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.FirmwareUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.panel.ota.OTAResultEvent
import com.calverex.smart.panel.ota.service.AbsOtaCallerService
import com.calverex.smart.sdk.ThingBaseSdk
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.toast.ThingToast
import com.calverex.stencil.event.EventSender
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Needs the device id for every model, device and event call. The view receives all UI updates,
 * and the context is used for strings and dialogs, and for finishing the page only when it is an
 * Activity.
 */
class OtaUpgradePresenter(
    private val context: Context,
    private val devId: String,
    private val view: OtaUpgradeContract.IFirmwareUpgradeView
) : BasePresenter(), OtaUpgradeContract.IOtaPresenter {

    /**
     * First positive progress reported by a what-18 reply; it is only assigned there. While it
     * stays 0, handleFirmwareResult keeps asking for progress in its upgrading, pending and
     * loading branches.
     */
    private var mCurrentProgress: Int = 0

    /**
     * Created lazily on first use and given mHandler, so its asynchronous results come back as
     * messages to handleMessage on this presenter.
     */
    private val mModel: IOtaModel by lazy {
        OtaUpgradeModel(devId, context, mHandler)
    }

    /**
     * Working list that splitSuccessFromLocal shrinks as firmwares succeed. Upgrade checks, force
     * and controllable decisions, and the click checker all read this list and not mOriginData.
     */
    private var mFirmwareList: MutableList<UpgradeInfoBean> = ArrayList()

    /**
     * Looked up once on first access. It may be null, and returnToRootPage falls back to finishing
     * the Activity in that case.
     */
    private val mOtaCallerService by lazy {
        MicroServiceManager.getInstance()
            .findServiceByInterface<AbsOtaCallerService>(AbsOtaCallerService::class.java.name)
    }

    /**
     * Firmware type currently being upgraded, or DEFAULT_OTA_TYPE_INVALID when none is known. It
     * is set from status pushes and from handleFirmwareResult, and read by cancelForWaking and
     * getCurrentFirmware.
     */
    @IntRange
    private var mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
    /**
     * Last status code seen, starting at -1. isUpgrading, isReadyUpgrading and getCurrentStatus
     * derive from it, and dealOtaStatusChanged compares against it to spot repeated pushes.
     */
    private var mOtaStatus: Int = DEFAULT_OTA_TYPE_INVALID
    /**
     * Set once the finish message has exited the page, so a second WHAT_OTA_FINISH message cannot
     * exit again.
     */
    private val isFinish = AtomicBoolean(false)
    /**
     * Full firmware list from the last fetch. Entries that already succeeded stay in it, which the
     * AP-direct success path needs for looking up versions.
     */
    private var mOriginData: List<UpgradeInfoBean> = ArrayList()

    companion object {
        const val TAG = "firmware_ota_OtaUpgradePresenter"
        // what code the presenter posts to itself, delayed, after every firmware succeeds.
        const val WHAT_OTA_FINISH = 0x78

        // Used both as the "no firmware type" marker and as the "no status" value of mOtaStatus.
        const val DEFAULT_OTA_TYPE_INVALID = -1
    }

    private fun backToHome() {
        val url = "thingSmart://home"
        UrlRouter.execute(context, url)
    }

    /**
     * True while some firmware left in the working list still reports a new version. After
     * succeeded entries are removed, false means the whole batch is done.
     */
    private fun checkHasNextUpgradeFirmware(): Boolean {
        return OtaDataWrapper.run { mFirmwareList.hasNewVersion() }
    }

    /**
     * Does nothing for an empty list. Otherwise it disables the upgrade button and shows the
     * when-possible switch text if OtaDataWrapper says upgrading is not allowed now, and adds a
     * top notice only when it also gives a reason.
     */
    private fun checkIfCanUpgradeDirectly(list: List<UpgradeInfoBean>) {
        if (list.isNotEmpty()) {
            val canUpgrade = OtaDataWrapper.checkIfCanUpgrade(list)
            val reason = OtaDataWrapper.getCantUpgradeReason(list)
            if (!canUpgrade) {
                view.disableUpgradeClick()
                val showWhenPossibleFormat =
                    context.getString(R.string.thing_firmware_auto_upgrade_switch_desc_when_possible)
                view.displaySwitchDescText(showWhenPossibleFormat)
                if (!TextUtils.isEmpty(reason)) {
                    view.displayTopNotification(reason, false)
                }
            }
        }
    }

    /**
     * Asks the model whether the list can be upgraded. On a negative result it disables the button
     * and shows a warning built from the result code, or an empty warning when the code is null.
     */
    private fun checkIfSupportUpgrade(result: List<UpgradeInfoBean>) {
        if (result.isNotEmpty()) {
            val supportResult = mModel.checkSupportUpgrade(result)
            if (!supportResult.isResult) {
                val warningTip =
                    supportResult.code?.let { OtaDataWrapper.getWarningTip(context, it) } ?: ""
                view.disableUpgradeClick()
                view.displayTopNotification(warningTip, false)
            }
        }
    }

    /**
     * Decides whether a status push applies to this screen. A matching firmware type returns true
     * unless that firmware is NO_UPGRADE, which stops the scan and falls through to the flag. A
     * push with type -1 and status 4 sets the flag whenever the list has an entry of another type.
     * Example: list types [0, 9] with a push of type 9 whose firmware is upgrading gives true. A
     * push of type -1 with status 4 gives true through the flag. An empty list always gives false.
     */
    private fun checkValidity(statusBean: ThingDevUpgradeStatusBean): Boolean {
        val firgmwareType = statusBean.firmwareType
        var isSkipDirectUpgradeDialog = false
        for (firmware in mFirmwareList) {
            if (firgmwareType == firmware.type) {
                val status = UpgradeStatusEnum.to(firmware.upgradeStatus)
                if (status != UpgradeStatusEnum.NO_UPGRADE) {
                    return true
                }
                break
            } else if ((firgmwareType == -1) &&
                (statusBean.status.status == 4)
            ) {
                isSkipDirectUpgradeDialog = true
            }
        }

        return isSkipDirectUpgradeDialog
    }

    /**
     * BLE, mesh and beacon upgrades only get a tip dialog and keep the page open. Other cases go
     * to the common back logic.
     */
    private fun dealBleOtaBackPressed() {
        if (isBleFirmwareUpgradeUnderway() || isMeshUpgrading() || isBeaconUpgrading()) {
            val msg = context.getString(R.string.thing_ota_ble_back_tip)
            val cancel = context.getString(com.calverex.smart.base.R.string.cancel_tip)
            OtaDialogUtils.showTipDialog(
                context,
                msg,
                cancel
            )
        } else {
            dealCommonOtaBackPressed()
        }
    }

    private fun dealCommonOtaBackPressed() {
        // Example: a forced firmware with isUpgrading false skips the dialog and goes straight to
        // the root page. A non-forced, controllable upgrade just exits. A single-BLE upgrade in
        // progress always gets the dialog, because isControllable is false for that method.
        if (isUpgrading() && (!isControllable() || isForceUpgrade())) {
            OtaDialogUtils.showBackHomeDialog(context) {
                returnToRootPage()
            }
        } else if (isForceUpgrade()) {
            returnToRootPage()
        } else {
            view.exitPage()
        }
    }

    private fun dealOtaStatusChanged(statusBean: ThingDevUpgradeStatusBean) {
        // Pushes for firmware that is not tracked, or not upgradable, are dropped before any state
        // changes.
        if (!checkValidity(statusBean)) return

        // Compared before overwriting. Two pushes in a row with the same status are treated as a
        // repeat: a repeated failure is ignored, and a repeated final success does not post the
        // result event twice.
        val hasRepeatNotify = mOtaStatus == statusBean.status.status
        mOtaStatus = statusBean.status.status

        L.i(TAG, "mOtaStatus=== $mOtaStatus hasRepeatNotify=== $hasRepeatNotify")

        mCurrentOtaType = statusBean.firmwareType
        val content = JSON.toJSON(statusBean)
        L.i(TAG, "Ota status changed, data: ${JSON.toJSON(statusBean)}")
        // Each branch that returns early also skips the batch-upgrade check at the end of this
        // method.
        when (statusBean.status.status) {
            // Logged as failure. It posts OTAResultEvent with result 1, stops the progress view
            // and then picks a dialog in processOtaFailure.
            4 -> {
                if (hasRepeatNotify) {
                    L.w(TAG, "repeat failure status.....")
                    return
                }
                L.i(TAG, "dealOtaStatusChanged, upgrade >> failure: $content")
                val resultEvent = OTAResultEvent().apply {
                    deviceId = devId
                    result = 1
                }
                ThingBaseSdk.getEventBus().post(resultEvent)
                view.showOTATimeOutView(0)
                processOtaFailure(statusBean)
            }
            // Logged as timeout. It posts result 2. After the dialog, a forced upgrade routes home
            // and any other upgrade exits the page.
            7 -> {
                val resultEvent = OTAResultEvent().apply {
                    deviceId = devId
                    result = 2
                }
                ThingBaseSdk.getEventBus().post(resultEvent)
                L.d(TAG, "dealOtaStatusChanged, upgrade >> timeout: $content")
                view.showOTATimeOutView(0)
                OtaDialogUtils.showTipDialog(
                    context, context.getString(R.string.ota_upgrade_timeout),
                    context.getString(R.string.ota_I_know)
                ) {
                    if (isForceUpgrade()) {
                        backToHome()
                    } else {
                        view.exitPage()
                    }
                }
            }
            2, 5, 100 -> {
                L.d(
                    TAG, "dealOtaStatusChanged, upgrade >> in progress, " +
                            "status: ${statusBean.status}, firmware ${statusBean.firmwareType} ota progress is: " +
                            "${statusBean.progress}," +
                            "remainTime:${statusBean.remainTime}."
                )
                // Status 100 under GalaxyLinkMethod is shown as 11. Otherwise any of 2, 5 or 100
                // on an AP-direct device is shown as 102. Example: status 5 on an AP-direct device
                // becomes 102; status 100 with GalaxyLink stays 11 even on an AP-direct device.
                var displayStatus: Int = statusBean.status.status
                if ((displayStatus == 100) &&
                    mModel.getOtaMethod() == GalaxyLinkMethod
                ){
                    displayStatus = 11
                }else if (DeviceUtils.isApDirectDev(devId)) {
                    displayStatus = 102
                }
                view.onUpgradeStatusChanged(displayStatus, statusBean.firmwareType, mFirmwareList)
                // A negative progress still updates the status but skips the progress display and
                // the batch check at the end.
                if (statusBean.progress < 0) return
                view.displayUpgrading(statusBean.progress, statusBean.remainTime)
            }
            3 -> {
                // Removes the succeeded firmware from the working list before the check below, so
                // the check only sees what is still pending. Example: with types [0, 9], success
                // for 9 leaves [0], and the batch is finished only once type 0 also succeeds.
                splitSuccessFromLocal(statusBean.firmwareType)
                L.d(
                    TAG, "dealOtaStatusChanged, upgrade >> firmware " +
                            "${statusBean.firmwareType} ota succeed."
                )
                if (!checkHasNextUpgradeFirmware()) {
                    L.i(TAG, "dealOtaStatusChanged, upgrade >> all succeed.")
                    if (hasRepeatNotify) return
                    val resultEvent = OTAResultEvent().apply {
                        deviceId = devId
                        result = 0
                    }
                    ThingBaseSdk.getEventBus().post(resultEvent)
                    if (DeviceUtils.isApDirectDev(devId)) {
                        // mOriginData still holds the succeeded entry, so its version can be
                        // recorded locally. The view then gets status 1 with the full original
                        // list, and the button is relabelled and disabled instead of the page
                        // exiting.
                        mOriginData.find { it.type == statusBean.firmwareType }?.let {
                            mModel.setLocalDirectDevOtaFinish(it.version, it.type)
                        }
                        view.onUpgradeStatusChanged(
                            1,
                            -1,
                            mOriginData
                        )
                        ThingToast.show(
                            context,
                            context.getString(R.string.thing_direct_connection_ota_transfer_success)
                        )
                        val content = context.getString(R.string.thing_direct_connection_wait_for_upgrading)
                        view.updateConfirmButtonText(content)
                        view.disableUpgradeClick()
                        return
                    }
                    view.showUpgradeSuccess()
                    // Exits the page after 300 ms through WHAT_OTA_FINISH, carrying the status
                    // bean so the finish handler can check its upgrade mode.
                    mHandler.sendMessageDelayed(mHandler.obtainMessage(WHAT_OTA_FINISH).apply {
                        obj = Result(statusBean)
                    }, 300)
                }
            }
            13, 14 -> {
                view.onUpgradeStatusChanged(
                    statusBean.status.status,
                    statusBean.firmwareType,
                    mFirmwareList
                )
            }
        }
        // Reached by branches that do not return, and also when no branch matches. In the
        // ready-upgrading state only the non-auto batch warning is shown. Otherwise a batch query
        // starts, and its reply arrives as what 32 or 33.
        if (isReadyUpgrading()) {
            view.showBatchOtaWarning(errorMessage = null, auto = false)
            return
        }
        checkDeviceBatchOta(devId)
    }

    private fun fetchOtaProgress(otaType: Int) {
        L.i(TAG, "fetchOtaProgress, type: $otaType.")
        mModel.queryUpgradingProgress(otaType)
    }

    /**
     * Looks up the firmware for mCurrentOtaType in the working list. It returns null once that
     * firmware has been removed after success.
     */
    private fun getCurrentFirmware(): UpgradeInfoBean? {
        return OtaDataWrapper.extractFirmwareByType(mFirmwareList, mCurrentOtaType)
    }

    /**
     * Type of the first firmware in the given status, or DEFAULT_OTA_TYPE_INVALID when none is in
     * that status.
     */
    private fun getCurrentOtaType(
        upgradeStatus: Int,
        list: List<UpgradeInfoBean>
    ): Int {
        return OtaDataWrapper.getFirstTargetStatusFirmware(upgradeStatus, list)?.type
            ?: DEFAULT_OTA_TYPE_INVALID
    }

    private fun handleFirmwareResult(result: List<UpgradeInfoBean>) {
        // Two separate copies, so removing succeeded entries from mFirmwareList leaves mOriginData
        // whole.
        mOriginData = result.toMutableList()
        mFirmwareList = result.toMutableList()
        val firmwareList = result
        // Branches are checked in order, and the first match sets mOtaStatus. Upgrading beats
        // pending, then loading, waiting for wake-up, and having a new version, with everything up
        // to date as the fallback.
        when {
            FirmwareUtils.isHardwareUpdatingByList(firmwareList) -> {
                L.i(TAG, "handleFirmwareResult, device is under upgrading.")
                mOtaStatus = 2
                mCurrentOtaType = getCurrentOtaType(2, firmwareList)
                view.onUpgradeStatusChanged(
                    2,
                    mCurrentOtaType,
                    firmwareList
                )
                // Progress is only requested while no positive progress has been seen yet, since
                // what 18 latches the first positive value into mCurrentProgress.
                if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID &&
                    mCurrentProgress == 0
                ) {
                    requestProgressWithStatusCheck(mCurrentOtaType)
                }
            }
            FirmwareUtils.hasHardwarePendingByList(firmwareList) -> {
                L.i(TAG, "handleFirmwareResult, device is under pending.")
                mOtaStatus = 13
                mCurrentOtaType = getCurrentOtaType(13, firmwareList)
                view.onUpgradeStatusChanged(
                    13,
                    mCurrentOtaType,
                    firmwareList
                )
                if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID &&
                    mCurrentProgress == 0
                ) {
                    requestProgressWithStatusCheck(mCurrentOtaType)
                }
            }
            FirmwareUtils.hasHardwareLoadingByList(firmwareList) -> {
                L.i(TAG, "handleFirmwareResult, device is under start.")
                mOtaStatus = 100
                mCurrentOtaType = getCurrentOtaType(100, firmwareList)
                view.onUpgradeStatusChanged(
                    100,
                    mCurrentOtaType,
                    firmwareList
                )
                if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID &&
                    mCurrentProgress == 0
                ) {
                    requestProgressWithStatusCheck(mCurrentOtaType)
                }
            }
            FirmwareUtils.hasHardwareWaitForWaking(firmwareList) -> {
                mOtaStatus = 5
                L.i(TAG, "handleFirmwareResult, device is waiting to be waked")
                mCurrentOtaType =
                    getCurrentOtaType(5, firmwareList)
                view.onUpgradeStatusChanged(
                    5,
                    mCurrentOtaType,
                    firmwareList
                )
                // Unlike the three branches above, this one requests progress without checking the
                // type or mCurrentProgress.
                requestProgressWithStatusCheck(mCurrentOtaType)
            }
            FirmwareUtils.hasHardwareUpdateByList(firmwareList) -> {
                mOtaStatus = 1
                L.i(TAG, "handleFirmwareResult, device has new version firmwares.")
                // Type -1 tells the view that no single firmware is current. The two checks after
                // this may then disable the button and add notices.
                view.onUpgradeStatusChanged(1, -1, firmwareList)
                checkIfCanUpgradeDirectly(firmwareList)
                checkIfSupportUpgrade(firmwareList)
                requestProgressWithStatusCheck(mCurrentOtaType)
            }
            else -> {
                // Resets both the status and the current type, so isUpgrading and the back-press
                // logic see an idle device.
                mOtaStatus = DEFAULT_OTA_TYPE_INVALID
                L.i(
                    TAG,
                    "handleFirmwareResult, device all firmwares already latest version."
                )
                mCurrentOtaType = DEFAULT_OTA_TYPE_INVALID
                view.onUpgradeStatusChanged(0,
                    -1, firmwareList)
            }
        }
    }

    private fun isBeaconUpgrading(): Boolean {
        return mModel.getOtaMethod() == BeaconMethod && isUpgrading()
    }

    /**
     * True only when the current firmware is still in the working list, the device bean exists,
     * the firmware type supports BLE and the status counts as upgrading.
     */
    private fun isBleFirmwareUpgradeUnderway(): Boolean {
        val firmwareOwner = getCurrentFirmware()
        val deviceBean = DeviceUtils.getDeviceBean(devId)
        return firmwareOwner != null && deviceBean != null
                && OtaDataWrapper.isBleSupportedFirmware(firmwareOwner.type)
                && isUpgrading()
    }

    private fun isLowPowerDevType(): Boolean {
        return OtaDataWrapper.isLowPowerDevType(mFirmwareList)
    }
    private fun isMeshUpgrading(): Boolean {
        return mModel.getOtaMethod() == MeshMethod && isUpgrading()
    }

    /**
     * A non-empty statusText takes priority over any error code and is shown with its title. Cloud
     * errors use the server message as is, and local errors are mapped through OtaDataWrapper.
     */
    private fun processOtaFailure(statusBean: ThingDevUpgradeStatusBean) {
        L.w(
            TAG, "processOtaFailure, error code: ${statusBean.errorCode}, error " +
                    "msg: ${statusBean.errorMsg}, statusTitle: ${statusBean.statusTitle}, statusText: ${statusBean.statusText}"
        )

        if (!TextUtils.isEmpty(statusBean.statusText)) {
            showDialogAndReset(statusBean.statusText, statusBean.statusTitle ?: "")
            return
        }

        val defaultErrorString = if (statusBean.isCloudError) {
            statusBean.errorMsg
        } else {
            OtaDataWrapper.getErrorTipByCode(
                context, devId,
                statusBean.errorCode, statusBean.errorMsg
            )
        }
        // Codes not listed below show the default text in a dialog. Dismissing that dialog fetches
        // the firmware list again.
        when (statusBean.errorCode) {
            "5000" -> {
                val higherVersionMsg = context.getString(com.calverex.smart.base.R.string.update_no_new_version)
                showDialogAndReset(higherVersionMsg)
            }
            "5005" -> {
                //弹出dialog询问是否继续升级
                OtaDialogUtils.showConfirmAndCancelDialog(
                    context, defaultErrorString,
                    context.getString(R.string.ota_still_update),
                    context.getString(R.string.ota_I_know),
                    object : BooleanConfirmAndCancelListener {
                        override fun onConfirm(data: Any?): Boolean {
                            //继续升级
                            mModel.continueUpgrade(true)
                            return true
                        }

                        override fun onCancel(data: Any?): Boolean {
                            //取消更新
                            mModel.continueUpgrade(false)
                            resetUIState()
                            return true
                        }
                    }
                )
            }
            "5007" -> {
                // No dialog and no reload for this code.
                return
            }
            "5013" -> {
                // Reloads the firmware list without showing any dialog.
                resetUIState()
                return
            }
            else -> {
                showDialogAndReset(defaultErrorString)
            }
        }
    }

    private fun requestProgressWithStatusCheck(type: Int) {
        fetchOtaProgress(type)
    }

    /**
     * Resetting the UI means fetching the firmware list again, and its what-16 reply rebuilds the
     * state in handleFirmwareResult.
     */
    private fun resetUIState() {
        requestFirmwareInfo()
    }

    private fun returnToRootPage() {
        val otaService = mOtaCallerService
        // When an OTA caller service is present and has an observer, it decides how to leave.
        // Otherwise the Activity is finished and the home route is opened. A non-Activity context
        // leaves the page as it is.
        if (otaService != null && otaService.hasObserver() &&
            context is Activity) {
            otaService.notifyForceUpgradeBehavior(context)
        } else {
            if (context is Activity) {
                context.finish()
                backToHome()
            }
        }
    }

    /**
     * Every dialog shown through this method reloads the firmware info when confirmed.
     */
    private fun showDialogAndReset(
        tip: String, title: String = "",
        confirm: String = context.getString(R.string.ota_I_know)
    ) {
        OtaDialogUtils.showTipDialog(context, tip, confirm, title) {
            resetUIState()
        }
    }

    /**
     * Does nothing when no PushCenterService is registered.
     */
    private fun showNotification() {
        val pushCenterService =
            MicroServiceManager.getInstance()
                .findServiceByInterface<PushCenterService>(PushCenterService::class.java.name)
        if (pushCenterService != null) {
            val notificationBean = NotificationBean()
            notificationBean.content = context.getString(R.string.thing_ota_ble_push_content)
            notificationBean.title = context.getString(R.string.thing_ota_ble_push_title)
            notificationBean.id = 100011
            val intent = Intent(context, OtaUpgradePresenter::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            notificationBean.intent = intent
            pushCenterService.showNotificaion(notificationBean)
        }
    }

    /**
     * 当前成功的类型，同步删除列表
     * @param firmwareType
     */
    private fun splitSuccessFromLocal(firmwareType: Int): Boolean {
        // Only the first entry with the given type is removed. It returns false when the list is
        // empty or no entry matches.
        if (mFirmwareList.isEmpty()) return false
        val iterator = mFirmwareList.iterator()
        while (iterator.hasNext()) {
            val upgradeInfoBean = iterator.next()
            if (upgradeInfoBean.type == firmwareType) {
                iterator.remove()
                return true
            }
        }
        return false
    }

    /**
     * Confirming cancels the wait only when a current firmware type is known. The model replies
     * with what 24 on success or what 25 on failure.
     */
    override fun cancelForWaking() {
        OtaDialogUtils.showConfirmAndCancelDialog(
            context, context.getString(R.string.ota_update_confirm_cancel_content),
            context.getString(com.calverex.smart.base.R.string.Confirm),
            context.getString(com.calverex.smart.base.R.string.cancel),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(data: Any?): Boolean {
                    if (mCurrentOtaType != DEFAULT_OTA_TYPE_INVALID) {
                        mModel.cancelWaitingToWakeUp(mCurrentOtaType)
                    }
                    return true
                }

                override fun onCancel(data: Any?): Boolean {
                    return true
                }
            },
            context.getString(R.string.ota_update_confirm_cancel_title)
        )
    }

    override fun checkDeviceBatchOta(devId: String) {
        mModel.checkDeviceBatchOta(devId)
    }

    /**
     * Only devices that are BLE mesh but not SIG mesh Wi-Fi, or that have ability 5, get the
     * notification, and only while an upgrade is running. This is the same device test that
     * isSupportAnimationInProgress inverts.
     */
    override fun checkShowNotification() {
        devId.apply {
            if (!TextUtils.isEmpty(this)) {
                val bean = DeviceUtils.getDeviceBean(this)
                if (bean != null && (bean.isBleMesh && !bean.isSigMeshWifi || bean.ability == 5) && isUpgrading()) {
                    showNotification()
                }
            }
        }
    }

    override fun destroy() {
        mModel.destroy()
    }

    override fun fetchAutoUpgradeSwitchStatus() {
        mModel.getAutoUpgradeState()
    }

    override fun getCurrentStatus(): Int {
        return mOtaStatus
    }

    override suspend fun getSecurityVersion(): String? {
        return mModel.getDeviceSecurityVersion()
    }

    /**
     * Built fresh on each call from the current devId and mFirmwareList.
     */
    override fun getUpgradeClickChecker(): IUpgradeChecker {
        return MyUpgradeClickChecker(context, devId, mFirmwareList, 2)
    }

    override fun handleBackPressed() {
        dealBleOtaBackPressed()
    }

    /**
     * Every message is cast to Result before dispatch, and the message is always passed on to the
     * base class afterwards.
     */
    override fun handleMessage(msg: Message): Boolean {
        val result = msg.obj as Result
        when (msg.what) {
            // Firmware list loaded. It rebuilds state and asks the model about upgrade support. It
            // checks batch upgrades only when the page was not opened from the upgrade device
            // list.
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val firmwareList = result.obj as List<UpgradeInfoBean>
                handleFirmwareResult(firmwareList)
                mModel.checkSupportUpgrade(firmwareList)
                if (!view.isFromUpgradeDeviceList())
                    checkDeviceBatchOta(devId)
            }
            17 -> {
                result.errorCode?.let {
                    // This one error code gets a dialog that closes the page. Other codes get the
                    // generic network tip. A null errorCode shows nothing.
                    if (!TextUtils.isEmpty(it) &&
                        TextUtils.equals("ZIGBEE_UPGRADE_ING_ALREADY", it)
                    ) {
                        OtaDialogUtils.showTipDialog(
                            context,
                            context.getString(R.string.thing_device_upgrade_sub_device_update_max),
                            context.getString(R.string.ota_I_know)
                        ) {
                            view.exitPage()
                        }
                    } else {
                        NetworkErrorHandler.showErrorTip(context, it, result.error)
                    }
                }
            }
            18 -> {
                val statusBean = result.obj as ThingDevUpgradeStatusBean
                // Replies carrying firmware type -101 are ignored.
                if (statusBean.firmwareType != -101) {
                    L.i(
                        TAG, "Has a firmware upgrading, type is: $mCurrentOtaType, " +
                                "status: ${statusBean.status}, progress is: ${statusBean.progress}," +
                                "remainTime:${statusBean.remainTime}"
                    )
                    // The first positive progress is latched and forces the upgrading status 2,
                    // with the type taken from the first upgrading firmware, or -1 if there is
                    // none. Later replies only report the cached status.
                    if(mCurrentProgress == 0 && statusBean.progress > 0){
                        mCurrentProgress = statusBean.progress
                        mOtaStatus = 2
                        val firmware = OtaDataWrapper.getFirstTargetStatusFirmware(2, mFirmwareList)
                        view.onUpgradeStatusChanged(2, firmware?.type ?: -1, mFirmwareList)
                        view.displayUpgrading(statusBean.progress, statusBean.remainTime)
                    }else{
                        statusBean.status?.let {
                            L.i(TAG, "Local SDK has cached task in [${statusBean.status}] state.")
                            mOtaStatus = statusBean.status.status
                            view.onUpgradeStatusChanged(
                                statusBean.status.status,
                                statusBean.firmwareType,
                                mFirmwareList
                            )
                        }
                    }
                }
            }
            // Auto-upgrade switch state loaded.
            20 -> {
                val result = result.obj as Boolean
                view.onAutoUpgradeStatusChanged(result)
            }
            // Loading the switch state failed, so the switch tab is hidden and the error is shown.
            21 -> {
                view.hideAutoUpgradeSwitchTab()
                NetworkErrorHandler.showErrorTip(
                    context, result.errorCode, result.error
                )
            }
            22 -> {
                view.updateUpgradeInfo()
            }
            // Changing the switch failed. If a value is still present, the view is synced to it
            // before the error tip.
            23 -> {
                if (result.obj != null) {
                    view.onAutoUpgradeStatusChanged(result.obj as Boolean)
                }
                NetworkErrorHandler.showErrorTip(
                    context, result.errorCode, result.error
                )
            }
            // Cancelling the wake-up wait succeeded, so the firmware list is reloaded.
            24 -> {
                L.i(TAG, "cancel wake up success.")
                resetUIState()
            }
            25 -> {
                L.w(TAG, "cancel wake up failure.")
                result.error?.let {
                    OtaDialogUtils.showTipDialog(
                        context,
                        it,
                        context.getString(com.calverex.smart.base.R.string.Confirm)
                    )
                }
            }
            32 -> {
                L.i(TAG, "get batch ota list success.")
                val checkResult = result.obj as FirmwareCheckResult
                // The automatic batch warning, with the device count, is shown only when group
                // upgrade is supported and the status is not ready-upgrading.
                if (checkResult.isSupportGroup && !isReadyUpgrading()) {
                    view.showBatchOtaWarning(errorMessage = checkResult.deviceList.size, auto = true)
                }
            }
            33 -> {
                L.i(TAG, "get batch ota list failure.errorcode:${result.errorCode} error:${result.error}")
            }
            // Live status push from the model.
            9 -> dealOtaStatusChanged(result.obj as ThingDevUpgradeStatusBean)
            // The first finish message exits the page, and the flag stops any later one from
            // exiting again.
            WHAT_OTA_FINISH ->
                if (!isFinish.get()) {
                    val statusBean = result.obj as? ThingDevUpgradeStatusBean
                    if (statusBean?.upgradeModelEnum == UpgradeModeEnum.PID) {
                        // pid升级成功后，需发送带上标志位细的事件
                        EventSender.closeBeforeActivity()
                        EventSender.sendDevControlPanelOpenedEvent(devId)
                    }
                    isFinish.set(true)
                    view.exitPage()
                }
        }
        return super.handleMessage(msg)
    }

    override fun isCanUpgrade(): Boolean {
        return OtaDataWrapper.checkIfCanUpgrade(mFirmwareList)
    }

    /**
     * The single-BLE method is never controllable, whatever the firmware list says.
     */
    override fun isControllable(): Boolean {
        if (mModel.getOtaMethod() == SingleBleMethod) {
            return false
        }
        return OtaDataWrapper.isControllable(mFirmwareList)
    }

    override fun isForceUpgrade(): Boolean {
        return FirmwareUtils.isHardwareForceByList(mFirmwareList)
    }

    fun isReadyUpgrading(): Boolean {
        return OtaDataWrapper.isReadyUpgrading(mOtaStatus)
    }

    /**
     * True when the device bean is missing, or when the device is neither a non-SIG-mesh-Wi-Fi BLE
     * mesh device nor ability 5.
     */
    override fun isSupportAnimationInProgress(): Boolean {
        val bean = DeviceUtils.getDeviceBean(devId)
        if (bean == null || ((!bean.isBleMesh || bean.isSigMeshWifi) && bean.ability != 5)) {
            return true
        }
        return false
    }

    override fun isUpgrading(): Boolean {
        return OtaDataWrapper.isUpgrading(mOtaStatus)
    }

    override fun modifyAutoUpgradeSwitchStatus(open: Boolean) {
        mModel.switchAutoUpgradeState(open)
    }

    override fun requestFirmwareInfo() {
        mModel.fetchFirmwareInfo()
    }

    /**
     * An empty working list means the firmware info has not loaded yet, or every firmware has
     * already succeeded. Otherwise the model starts only after the click checker passes.
     */
    override fun startUpgrade() {
        if (mFirmwareList.isEmpty()) {
            L.w(TAG, "None firmware found.")
            return
        }
        getUpgradeClickChecker()?.check {
            mModel.startUpgrade()
        }
    }
}
