/*
 * Declares the two sides of the list of a home's devices with new firmware. The presenter loads
 * the list, starts single and batch upgrades and handles status changes, and the view shows rows,
 * failure and empty states, and the batch dialogs.
 */
package com.calverex.smart.ota.ui.kit.contract

import android.content.Intent
import com.calverex.smart.ota.ui.kit.bean.BatchOtaListUIBean
import com.calverex.smart.ota.ui.kit.bean.DevOtaStatusUIBean
import com.calverex.smart.ota.ui.kit.bean.DevUIItem
import com.calverex.smart.ota.ui.kit.bean.UpgradeDevUIBean

/** The list of a home's devices with new firmware (DeviceOtaListActivity / DevsListUpgradePresenter). */
interface UpgradeDevListContract {
    interface IDevListView {
        fun hasFailureView(): Boolean
        fun showFailureView()
        fun removeFailureView()
        fun showEmptyView()
        fun displayDevList(list: List<UpgradeDevUIBean>)
        fun displayAllDevList(list: List<DevUIItem>)
        fun showDisableBatchOtaTip(devName: String, count: Int)
        fun showBatchOtaConfirmDialog(count: Int, devIdList: List<String>?)
        fun showBatchOtaBottomDialog(dataList: List<BatchOtaListUIBean>)
        fun hideBatchOtaBottomDialog()
        /**
         * Gets the changed device's status together with the full set of rows after the change.
         */
        fun reloadDevList(status: DevOtaStatusUIBean, updateList: List<UpgradeDevUIBean>)
        fun exitPage()
        fun remindShowLatestVersion(statusBean: DevOtaStatusUIBean)
    }

    /**
     * The operations the list page calls on its presenter; getUpgradeDevListSize answers at once.
     */
    interface IPresenter {
        fun getUpgradeDevListSize(): Int
        fun getUpgradeDevList()
        fun handleBackPressed(isFromDetail: Boolean)
        fun handleDevItemClick(devId: String)
        fun startUpgrade(devId: String)
        fun batchOtaDevCheck(devId: String)
        fun startUpgradeCurrent()
        /**
         * The device ids may be null.
         */
        fun batchUpgrade(deviceIdList: MutableList<String>?)
        fun handleLatestVersionDev(statusBean: DevOtaStatusUIBean)
        fun destroy()
        /**
         * Receives the page's activity results so that the presenter can act on them.
         */
        fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    }
}
