/*
 * Declares the two sides of the single device firmware upgrade page. The presenter runs the
 * firmware query, the upgrade start, the auto upgrade switch and the batch check, and the view
 * draws only what it is told.
 */
package com.calverex.smart.ota.ui.kit.contract

import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.ota.ui.kit.bean.IUpgradeChecker

/** The single device firmware upgrade page (FirmwareUpgradeDetailsActivity / OtaUpgradePresenter). */
interface OtaUpgradeContract {
    interface IFirmwareUpgradeView {
        fun exitPage()
        fun finishActivity()
        fun isFromUpgradeDeviceList(): Boolean
        fun isUseCustomTheme(): Boolean
        fun onAutoUpgradeStatusChanged(isOpen: Boolean)
        /**
         * Gets the page's overall status and the firmware type it concerns, together with the full
         * firmware list.
         */
        fun onUpgradeStatusChanged(otaStatus: Int, firmwareType: Int, list: List<UpgradeInfoBean>)
        fun displayUpgrading(progress: Int, remainTime: Int)
        fun displaySwitchDescText(desc: String)
        fun displayTopNotification(remind: String, hidden: Boolean)
        fun disableUpgradeClick()
        fun hideAutoUpgradeSwitchTab()
        fun showUpgradeSuccess()
        fun showOTATimeOutView(type: Int)
        fun updateConfirmButtonText(text: String)
        fun updateFailInfo(text: String)
        fun updateUpgradeInfo()
        /** errorMessage: the number of devices that can be upgraded together; auto: show (or hide) the warning. */
        fun showBatchOtaWarning(errorMessage: Int?, auto: Boolean)
    }

    /**
     * The operations the page calls on its presenter; getCurrentStatus and the is- queries answer
     * at once.
     */
    interface IOtaPresenter {
        fun cancelForWaking()
        fun checkDeviceBatchOta(devId: String)
        fun checkShowNotification()
        fun destroy()
        fun fetchAutoUpgradeSwitchStatus()
        fun getCurrentStatus(): Int
        /**
         * Suspends, so it must be called from a coroutine; the answer may be null.
         */
        suspend fun getSecurityVersion(): String?
        fun getUpgradeClickChecker(): IUpgradeChecker
        fun handleBackPressed()
        fun isCanUpgrade(): Boolean
        fun isControllable(): Boolean
        fun isForceUpgrade(): Boolean
        fun isSupportAnimationInProgress(): Boolean
        fun isUpgrading(): Boolean
        /**
         * Carries the state the user chose; fetchAutoUpgradeSwitchStatus asks for the current one.
         */
        fun modifyAutoUpgradeSwitchStatus(open: Boolean)
        fun requestFirmwareInfo()
        fun startUpgrade()
    }
}
