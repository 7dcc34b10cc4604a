/*
 * Adapts the timer-setting model to Bluetooth devices. It builds a Bluetooth use case with itself
 * as the callback, and forwards the BLE success callbacks to the parent's handlers while leaving
 * the generic ones empty. Offline and device failures become dialog or toast flags, and both also
 * clear the loading flag.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.impl.TimerUseCaseManager
import com.calverex.smart.timing.api.enums.BleAlarmAction

class BleTimerSettingViewModel() : TimerSettingViewModel(), ITimerSettingUseCase.ICallback {
    private val TAG = "BleTimerSettingViewModel"
    val showBleOffLineDialog: LiveData<Boolean> = MutableLiveData()
    val showDeviceErrorToast: LiveData<Boolean> = MutableLiveData()

    override fun <D : AlarmTimerBean> bleAddNewTimerSuccess(data: D) {
        super.addNewTimerSuccess(data)
    }

    override fun <D : AlarmTimerBean> bleUpdateSuccess(data: D) {
        super.updateSuccess(data)
    }

    override fun deviceError(
        code: Int,
        msg: String?,
        action: BleAlarmAction,
        devId: String?,
        alarmTimerBean: AlarmTimerBean?
    ) {
        showLoding.toMutable().value = false
        showDeviceErrorToast.toMutable().value = true
        // A failed add deletes the cloud timer that has the same groupId. Other actions, or a
        // missing id or bean, delete nothing.
        if (action == BleAlarmAction.ACTION_ADD && !devId.isNullOrEmpty() && alarmTimerBean != null) {
            timerUS?.deleteCloudTimer(
                devId, alarmTimerBean.groupId
            )
        }
    }

    override fun deviceOffline() {
        showLoding.toMutable().value = false
        showBleOffLineDialog.toMutable().value = true
    }

    override fun initUseCase(repository: ITimerSettingRepository) {
        timerUS = TimerUseCaseManager.getNewBleTimerSettingUseCase(repository, this, mDevId)
    }

    override fun onCleared() {
        timerUS?.onDestroy()
    }

    /**
     * Left empty so that only the BLE variants above reach the parent's handling.
     */
    override fun <D : AlarmTimerBean> updateSuccess(data: D) {

    }

    override fun <D : AlarmTimerBean> addNewTimerSuccess(data: D) {

    }
}
