/*
 * Shows the timer setting screen for BLE alarms, swapping in the BLE setting repository and
 * BleTimerSettingViewModel. It also reacts to the view model's offline and device error events.
 * The reconnect dialog is created in initExtraData, after the parent has read alarmBean.
 * initViewModelListener casts the view model, so it depends on initViewModel having created the
 * BLE one.
 */
package com.calverex.smart.timer.ui.activity

import androidx.lifecycle.ViewModelProvider
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.sdk.repository.TimerRepositoryManager
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.R
import com.calverex.smart.timer.ui.view.BleReconnectDialog
import com.calverex.smart.timer.ui.viewmodel.BleTimerSettingViewModel
import com.calverex.smart.timer.ui.viewmodel.TimerSettingViewModel
import com.calverex.smart.widget.toast.ThingToastManager

class BleAlarmSettingActivity : TimerSettingActivity() {
    private var mBleReconnectDialog: BleReconnectDialog? = null
    override fun getPageName(): String {
        return "BleAlarmSettingActivity"
    }

    override fun getRepository(): ITimerSettingRepository {
        return TimerRepositoryManager.getNewBleTimerSettingRepository(
            ThingTimerService()
        )
    }


    override fun initExtraData() {
        super.initExtraData()
        // alarmBean's devId comes from BleAlarmActivity, which always fills in its device id. If
        // there is no bean, the dialog gets an empty id.
        mBleReconnectDialog = BleReconnectDialog(this, alarmBean?.devId ?: "")
    }

    override fun initViewModel() {
        mViewModel = ViewModelProvider(this).get(BleTimerSettingViewModel::class.java)
    }

    // The view model created in initViewModel is always a BleTimerSettingViewModel
    private fun TimerSettingViewModel.toBleViewModel(): BleTimerSettingViewModel =
        this as BleTimerSettingViewModel

    override fun initViewModelListener() {
        super.initViewModelListener()
        // Nothing is observed while mViewModel is null.
        mViewModel?.toBleViewModel()?.showBleOffLineDialog?.observe(this) { onBleOffline(it) }
        mViewModel?.toBleViewModel()?.showDeviceErrorToast?.observe(this) { onDeviceErrorToast(it) }
    }

    private fun onDeviceErrorToast(isShow: Boolean) {
        // A fixed error text is shown whatever value is emitted.
        ThingToastManager.newBuilder(this)
            .content(getString(R.string.thing_alarm_ble_alarm_error_unknow))
            .show()
    }

    private fun onBleOffline(isShow: Boolean) {
        // Only true shows the dialog, and false leaves an open dialog as it is.
        if (isShow) {
            mBleReconnectDialog?.showReconnectDialog()
        }
    }
}
