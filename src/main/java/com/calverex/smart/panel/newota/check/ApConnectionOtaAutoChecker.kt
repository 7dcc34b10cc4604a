/*
 * Runs an automatic OTA check for a device reached through its own hotspot. It first refreshes the
 * cached current firmware version when the device is LAN-online, then fetches the firmware list
 * and classifies it with OTACheckUtils. A supplied IOTACheckResult receives the raw list and
 * status. Without one, a READY status leads either to a transfer prompt or to a bottom download
 * dialog, whose ThingFileDownloader task reports to DownloadListener. That listener drives the
 * progress views, sets the shared mDownloading flag that the close button reads, writes the
 * downloaded path into localDevFirmwareCache and then opens the transfer prompt.
 */
package com.calverex.smart.panel.newota.check

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.device.bean.FirmwareUpgradeInfoBean
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.ota.ui.kit.R
import com.calverex.smart.ota.ui.kit.util.DeviceUtils
import com.calverex.smart.ota.ui.kit.util.OtaDataWrapper
import com.calverex.smart.ota.ui.kit.util.OtaDialogUtils
import com.calverex.smart.ota.ui.kit.widget.DynamicProgressBar
import com.calverex.smart.panel.newota.utils.Md5Utils
import com.calverex.smart.panel.newota.utils.OTACheckUtils
import com.calverex.smart.panel.ota.OtaUseCaseManager
import com.calverex.smart.panel.ota.api.IOTACheckResult
import com.calverex.smart.panel.ota.api.IOtaUseCase
import com.calverex.smart.panel.ota.enums.OTACheckStatusEnum
import com.calverex.smart.panel.ota.listener.ThingDevListener
import com.calverex.smart.panel.ota.utils.OtaEntranceUtils
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.calverex.smart.uispecs.component.dialog.ContentCustomManager
import com.calverex.smart.uispecs.component.dialog.CustomDialog
import com.calverex.smart.uispecs.component.dialog.FamilyDialog
import com.calverex.smart.uispecs.component.util.FamilyDialogUtils
import com.calverex.utilscore.ThingFileDownloader
import com.calverex.utilscore.filedownloader.Downloader

/**
 * 设备是热点模式(ap)连接情况下的 ota 升级逻辑。
 * 1) 如果设备局域网在线，查询并保存当前设备固件版本信息;
 * 2) 获取固件列表，通过 OTACheckUtils#getOTACheck 判断升级状态;
 * 2.1) 如果存在回调，直接把结果交给回调;
 * 2.2) 如果状态属于已准备状态:
 * 2.2.1) 使用 MD5 验证本地固件包，如果有效且局域网在线，提示用户传输固件;
 * 2.2.2) 如果固件包无效且局域网不在线，弹框通知用户下载固件，
 * 点击开始下载后展示进度，下载成功后提示传输固件。
 */
class ApConnectionOtaAutoChecker : IOtaChecker {

    companion object {

        /**
         * Log tag used both by the checker and by its nested DownloadListener.
         */
        const val TAG = "firmware_ota_ApConnectionOtaAutoChecker"

    }


    /**
     * Set to true by each progress callback, and set back to false after a confirmed cancel or a
     * download-error reset; the close button reads it to choose between dismissing at once and
     * asking for confirmation first.
     */
    private var mDownloading: Boolean = false

    override fun autoCheck(
        context: Context,
        devId: String,
        iResultCallback: IOTACheckResult?,
        isNightTheme: Boolean
    ) {
        // Returns silently when no device bean exists, so a supplied iResultCallback then receives
        // neither onSuccess nor onError.
        val deviceBean = DeviceUtils.getDeviceBean(devId) ?: return
        // 如果设备局域网在线，那么查询并保存当前设备固件版本信息
        if (deviceBean.isLocalOnline) {
            // The version query is not awaited, so it runs alongside the firmware-list request
            // below and may finish after the list arrives.
            queryAndSaveLocalDevInfo(devId)
        }

        // Also returns without notifying iResultCallback when no use case is registered.
        val otaUseCase = OtaUseCaseManager.getInstance().otaUseCase ?: return

        otaUseCase.obtainOtaLogicPlugin(devId).getFirmwareList(object :
            IThingDataCallback<List<UpgradeInfoBean>> {
            override fun onSuccess(result: List<UpgradeInfoBean>?) {
                // The status may be null, and a null status never matches READY below.
                val checkStatus = OTACheckUtils.getOTACheck(result)
                if (iResultCallback != null) {
                    // When a callback is present no dialog is shown here; the caller gets the full
                    // list and decides.
                    iResultCallback.onSuccess(result, checkStatus)
                } else {
                    if (checkStatus != null && checkStatus == OTACheckStatusEnum.READY) {
                        // Only the first list entry supplies the version, filePath and md5 used by
                        // the checks below.
                        val bean = result?.first() as FirmwareUpgradeInfoBean?

                        if (bean == null || TextUtils.isEmpty(bean.version)) {
                            L.w(TAG, "There's no local dev firmware ver info saved.")
                            return
                        }

                        // 验证本地固件包是否有效
                        val exists =
                            Md5Utils.verifyPackageFile(bean.filePath, bean.md5)
                        // Four outcomes follow. A valid package with the device LAN-online leads
                        // to the transfer prompt. An invalid package with the device offline leads
                        // to the download dialog. A valid package while offline, or an invalid one
                        // while online, shows nothing.
                        if (exists) {
                            L.i(TAG, "firmware package already downloaded local: ${bean.filePath}")
                            // 固件包已下载且局域网在线时，引导用户传输该固件
                            val localOnline = deviceBean.isLocalOnline
                            if (localOnline) {
                                gotoTransferPackage(context, devId)
                            }
                        } else {
                            // 如果没有下载该固件包，则初始化下载器，并弹窗
                            val localOnline = deviceBean.isLocalOnline
                            if (!localOnline) {
                                // The whole list is passed on; onNewVersion keeps only the entries
                                // whose upgradeStatus is 1 and builds the dialog from the first of
                                // them.
                                onNewVersion(
                                    context,
                                    devId,
                                    ArrayList(result!! as Collection<FirmwareUpgradeInfoBean>),
                                    otaUseCase
                                )
                            }
                        }
                    }
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {
                // When no callback is supplied, errors are dropped.
                iResultCallback?.onError(errorCode, errorMessage)
            }
        })
    }

    /**
     *  过滤出可以准备升级的固件数据
     */
    private fun filterNewVersionFirmwares(firmwares: List<FirmwareUpgradeInfoBean>?): List<FirmwareUpgradeInfoBean>? {
        // A null or empty input returns null rather than an empty list; onNewVersion treats both
        // the same way.
        if (firmwares.isNullOrEmpty()) {
            return null
        }
        val firmwareInfoImpls = ArrayList<FirmwareUpgradeInfoBean>(firmwares.size)
        for (firmwareUpgradeInfoBean in firmwares) {
            // Order is preserved; for example, upgradeStatus values [0, 1, 1] keep the second and
            // third entries in that order.
            if (firmwareUpgradeInfoBean.upgradeStatus == 1) {
                firmwareInfoImpls.add(firmwareUpgradeInfoBean)
            }
        }
        return firmwareInfoImpls
    }

    /**
     * 提示设备存在新的固件待升级，并执行相关操作
     *
     * @param devId      设备id
     * @param firmwares  新固件报文信息集合
     * @param logicPlugin OTA 用例
     */
    @SuppressLint("SetTextI18n")
    private fun onNewVersion(
        context: Context,
        devId: String,
        firmwares: List<FirmwareUpgradeInfoBean>?,
        logicPlugin: IOtaUseCase
    ) {
        val newFirmwares = filterNewVersionFirmwares(firmwares)
        // No dialog is shown when no entry has upgradeStatus 1.
        if (newFirmwares.isNullOrEmpty()) {
            return
        }

        val view = View.inflate(
            context,
            R.layout.ota_dialog_firmware_download_layout, null
        )
        val tvTitle: TextView = view.findViewById(R.id.ota_download_title)
        val tvSize: TextView = view.findViewById(R.id.ota_download_subtitle)
        val tvDesc: TextView = view.findViewById(R.id.ota_download_desc)
        // Declared nullable, and every later use of it is null-guarded.
        val tvStatus: TextView? = view.findViewById(R.id.ota_download_status_info)

        val tvStart: TextView = view.findViewById(R.id.ota_download_start)

        val progressBar: DynamicProgressBar =
            view.findViewById(R.id.ota_download_pb_progress)
        val ivClose: ImageView = view.findViewById(R.id.ota_download_close)

        // The title, size and download URL all come from this first entry; a version of 2.0.1
        // shows as the new-version text followed by ": V2.0.1".
        val firmwareBean = newFirmwares[0]
        tvTitle.text =
            "${context.getString(com.calverex.ota.R.string.ota_has_new_version)}: V${firmwareBean.version}"
        tvSize.text = OtaDataWrapper.getFormatFileSize(firmwareBean.fileSize)
        tvDesc.text = context.getString(
            R.string.thing_direct_connection_ota_download_desc,
            DeviceUtils.getHotSpotName(devId)
        )

        // The built dialog may be null, so every dismiss site checks it for null first.
        val dialog: CustomDialog? = FamilyDialog.Builder.create()
            .ContentBuild(ContentCustomManager(context, view)).CancelBuild(false).hasSpace(true)
            .isFromBottom(true).build().show(context)
        val packageUrl: String = firmwareBean.url
        // The task is created as soon as the dialog appears but does not start until the start
        // button is clicked.
        val downloader = createDownloader(
            context,
            packageUrl,
            DownloadListener(
                context,
                this@ApConnectionOtaAutoChecker,
                tvStart,
                progressBar,
                tvStatus,
                dialog,
                logicPlugin,
                devId
            )
        )

        // The close button and DownloadListener share the same dialog and the checker's
        // mDownloading flag.
        ivClose.setOnClickListener {
            handleCancelDownloadClick(
                this@ApConnectionOtaAutoChecker,
                dialog,
                context,
                downloader,
                it
            )
        }

        tvStart.setOnClickListener { startDownload(downloader, it) }
    }

    /**
     * 关闭下载弹框；下载中时先确认是否取消下载
     */
    private fun handleCancelDownloadClick(
        checker: ApConnectionOtaAutoChecker,
        dialog: CustomDialog?,
        context: Context,
        fileDownloader: ThingFileDownloader.DownloadTask?,
        ignore: View
    ) {
        // Before the first progress callback the flag is still false, so closing dismisses the
        // dialog without asking.
        if (!checker.mDownloading) {
            // Dismissal happens only for an Activity that is neither finishing nor destroyed; for
            // any other context the dialog stays open.
            if (dialog != null && dialog.isShowing && checker.isActivityActive(context)) {
                dialog.dismiss()
            }
            return
        }
        // While a download is in progress, the user must confirm before the task is cancelled.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context, "",
            context.getString(R.string.thing_direct_connection_cancel_download_tip),
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(any: Any?): Boolean {
                    // Confirming cancels the download task, clears the flag and dismisses the dialog.
                    fileDownloader?.cancel()
                    checker.mDownloading = false
                    if (dialog != null && dialog.isShowing && checker.isActivityActive(context)) {
                        dialog.dismiss()
                    }
                    return true
                }

                // Declining the confirmation leaves both the download and the dialog running.
                override fun onCancel(any: Any?): Boolean {
                    return true
                }
            })
    }

    private fun startDownload(fileDownloader: ThingFileDownloader.DownloadTask?, ignore: View) {
        // The null-safe call does nothing when no task exists.
        fileDownloader?.start()
    }

    private fun createDownloader(
        context: Context,
        packageUrl: String,
        downloaderListener: Downloader.OnDownloaderListener
    ): ThingFileDownloader.DownloadTask {
        // The package is saved under Md5Utils.getOtaPackageDir(), in the same package directory
        // that the MD5 check reads from, with the URL's last path segment as its file name.
        val fileDownloader = ThingFileDownloader.init(context)
        fileDownloader.setUrl(packageUrl).savePath(Md5Utils.getOtaPackageDir(),
            getFileName(packageUrl)
        ).setListener(downloaderListener)
            .create()

        return fileDownloader
    }

    private fun getFileName(packageUrl: String): String? {
        // When the URL has no slash, the file name passed to savePath is null.
        val index = packageUrl.lastIndexOf("/")
        // For example, "dl/pkg/fw.bin" has its last slash at index 6, which gives "fw.bin"; a URL
        // ending in a slash gives an empty string.
        return if (index != -1) packageUrl.substring(index + 1, packageUrl.length) else null
    }

    private fun isActivityActive(context: Context): Boolean {
        // A context that is not an Activity always counts as inactive.
        if (context is Activity) {
            if (!context.isFinishing && !context.isDestroyed) {
                return true
            }
        }
        return false
    }

    /**
     * Holds the views and dialog created in onNewVersion, and the checker, so that download
     * callbacks can update the shared flag and open the transfer prompt.
     */
    private class DownloadListener(
        private val context: Context,
        private val checker: ApConnectionOtaAutoChecker,
        private val tvStart: TextView,
        private val progressBar: DynamicProgressBar,
        private val tvStatus: TextView?,
        private val dialog: CustomDialog?,
        private val otaUseCase: IOtaUseCase,
        private val devId: String
    ) : Downloader.OnDownloaderListener {

        override fun onDownloadProgress(process: Int) {
            (context as? Activity)?.runOnUiThread {
                updateDownloadProgress(checker, tvStart, progressBar, process, tvStatus, context)
            }
        }

        override fun onDownloadFinish(apkPath: String) {
            L.i(TAG, "Package download success: $apkPath")
            // 关闭下载提示 Dialog
            if (dialog != null && dialog.isShowing && checker.isActivityActive(context)) {
                dialog.dismiss()
            }

            // 保存包路径
            val firmwareInfoImpl =
                otaUseCase.localDevFirmwareCache.getFirmwareInfo(devId)
            if (firmwareInfoImpl != null) {
                // An empty path keeps the previous filePath, although the entry is still written
                // back.
                if (!TextUtils.isEmpty(apkPath)) {
                    firmwareInfoImpl.filePath = apkPath
                }

                otaUseCase.localDevFirmwareCache.setFirmwareInfo(
                    devId,
                    firmwareInfoImpl
                )
            }

            checker.gotoTransferPackage(context, devId)
        }

        override fun onDownloadError(errorCode: Int, msg: String) {
            L.w(TAG, "onDownloadError: $errorCode, msg: $msg")
            // resetUI is passed as the tip dialog's callback, so the start button comes back only
            // through that callback.
            OtaDialogUtils.showTipDialog(context,
                context.getString(com.calverex.smart.base.R.string.bluetooth_firmware_downloadfailure),
                context.getString(com.calverex.ota.R.string.ota_I_know),
                null,
                { resetUI() })
        }

        /**
         * Returns the dialog to its pre-download state and clears the flag, so the close button
         * dismisses directly again.
         */
        private fun resetUI() {
            checker.mDownloading = false
            progressBar.setCurrentProgress(0)
            progressBar.visibility = View.GONE
            tvStatus?.visibility = View.GONE
            tvStart.visibility = View.VISIBLE
        }

        companion object {
            /**
             * Runs on every progress tick; setting the visibility again each time has no further
             * effect after the first tick.
             */
            fun updateDownloadProgress(checker: ApConnectionOtaAutoChecker, tvStart: TextView, progressBar: DynamicProgressBar, process: Int, tvStatus: TextView?, context: Context) {
                checker.mDownloading = true
                tvStart.visibility = View.GONE
                progressBar.visibility = View.VISIBLE
                progressBar.setCurrentProgress(process)
                if (tvStatus != null) {
                    tvStatus.visibility = View.VISIBLE
                    tvStatus.text = context.getString(com.calverex.ota.R.string.ota_upgrading_firmware)
                }
            }
        }
    }

    /**
     * 跳转到传输页面，引导用户去传输该固件包
     */
    private fun gotoTransferPackage(context: Context, devId: String) {
        // Without a hotspot name no prompt is shown, because the tip text needs that name.
        val hotspotName = DeviceUtils.getHotSpotName(devId)
        if (TextUtils.isEmpty(hotspotName)) {
            L.w(TAG, "Can not find hotspot name of ap device.")
            return
        }

        val content =
            context.getString(R.string.thing_direct_connection_download_finish_tip, hotspotName)
        // Uses an empty title, a "go transport" confirm label and a cancel label, with the boolean
        // argument false.
        FamilyDialogUtils.showConfirmAndCancelDialog(
            context, "", content,
            context.getString(R.string.thing_direct_connection_go_transport),
            context.getString(com.calverex.smart.base.R.string.cancel), false,
            object : BooleanConfirmAndCancelListener {
                override fun onConfirm(any: Any?): Boolean {
                    // Confirming opens the OTA details page for devId; cancelling only closes the
                    // prompt.
                    OtaEntranceUtils.navigateToOtaDetails(context, devId, false)
                    return true
                }

                override fun onCancel(any: Any?): Boolean {
                    return true
                }
            })
    }

    override fun onDestroy() {
    }

    private fun checkOnlineStatus(devId: String) {
        // The device instance is created once and then reused; each call registers
        // thingDevListener on it.
        if (thingDevice == null) {
            thingDevice = getThingDevice(devId)
        }
        thingDevice?.registerDevListener(thingDevListener)
    }

    /**
     * Stays null until checkOnlineStatus obtains an instance, and also when the device plugin
     * service is missing.
     */
    private var thingDevice: IThingDevice? = null

    private val thingDevListener: ThingDevListener = object : ThingDevListener {
        override fun onStatusChanged(devId: String, online: Boolean) {
            // 设备上线后查询并保存当前设备固件版本信息
            if (online) {
                queryAndSaveLocalDevInfo(devId)
            }
        }
    }

    /**
     * 查询并保存当前处于热点模式设备版本号
     */
    private fun queryAndSaveLocalDevInfo(devId: String) {
        // Returns silently when no OTA use case is registered, so nothing is queried or saved.
        val otaUseCase = OtaUseCaseManager.getInstance().otaUseCase ?: return

        val logicPlugin = otaUseCase.obtainOtaLogicPlugin(devId)
        logicPlugin.getLocalDevFirmwareInfo(object :
            IThingDataCallback<List<UpgradeInfoBean?>> {
            override fun onSuccess(result: List<UpgradeInfoBean?>?) {
                if (result.isNullOrEmpty()) {
                    L.w(TAG, "There's no firmware info return.")
                    return
                }

                // Picks the first non-null entry whose type is 0; for example, [null, type 1, type
                // 0] selects the third entry. If no entry matches, nothing is saved.
                val firstOrNull = result.firstOrNull { it != null && it.getType() == 0 } ?: return
                val curVersion = firstOrNull.getCurrentVersion()
                val type = firstOrNull.getType()

                // Stores the current version and type of that entry for devId in the use case's
                // local firmware cache.
                otaUseCase.localDevFirmwareCache.saveCurrentVersion(
                    devId,
                    curVersion, type
                )
                // The selected bean is serialised with fastjson, so the whole entry appears in the
                // log.
                L.i(
                    TAG,
                    "Save direct connection dev firmware succeed, result: " + JSON.toJSONString(
                        firstOrNull
                    )
                )
            }

            // On failure the error is only logged, and any version cached earlier stays as it is.
            override fun onError(errorCode: String, errorMessage: String) {
                L.w(
                    TAG,
                    "query local dev info failed, code: $errorCode, msg: $errorMessage"
                )
            }
        })
    }

    private fun getThingDevice(devId: String): IThingDevice? {
        val iThingDevicePlugin =
            PluginManager.service<IThingDevicePlugin>(IThingDevicePlugin::class.java)
        return if (iThingDevicePlugin == null) {
            null
        } else iThingDevicePlugin.newDeviceInstance(devId)
    }
}
