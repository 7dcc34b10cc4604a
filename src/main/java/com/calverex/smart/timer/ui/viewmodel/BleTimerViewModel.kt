/*
 * Extends the timer list model for Bluetooth devices. It routes the BLE delete and status
 * callbacks to the base handlers, exposes flags for the offline, error and sync dialogs, and
 * chooses between a cloud refresh and a Bluetooth sync. initData must run first, because it stores
 * the device bean that bleSyncData reads.
 */
package com.calverex.smart.timer.ui.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.data.ThingTimerService
import com.calverex.smart.timer.ui.util.toMutable
import com.calverex.smart.timer.usecase.api.ITimerUseCase
import com.calverex.stencil.bean.AlarmDpBean

class BleTimerViewModel : TimerViewModel() {

    val showBleOffLineDialog: LiveData<Boolean> = MutableLiveData()
    val showDeviceErrorToast: LiveData<Boolean> = MutableLiveData()
    val showSyncTipDialog: LiveData<Boolean> = MutableLiveData()
    var mDeviceBean: DeviceBean? = null
    var service: AbsTimerService? = null

    override fun bleUpdateStatusSuccess(groupId: List<String>) {
        super.updateStatusSuccess(groupId)
    }

    override fun bleDeleteSuccess(groupId: List<String>) {
        super.deleteSuccess(groupId)
    }

    override fun deleteSuccess(groupId: List<String>) {
        //由 bleDeleteSuccess 处理
    }

    override fun updateStatusSuccess(groupId: List<String>) {
        //由 bleUpdateStatusSuccess 处理
    }

    override fun deviceError(code: Int, msg: String?) {
        showLoading.toMutable().value = false
        showDeviceErrorToast.toMutable().value = true
    }

    override fun deviceOffline() {
        showBleOffLineDialog.toMutable().value = true
    }

    override fun syncBleDataComplete() {
        showSyncTipDialog.toMutable().value = false
    }

    override fun initData(
        id: String,
        gwid: String,
        repeatMode: Int,
        taskName: String?,
        alarmDpBeanList: List<AlarmDpBean>?,
        usecase: ITimerUseCase
    ) {
        super.initData(id, gwid, repeatMode, taskName,alarmDpBeanList, usecase)

        // The device bean is read once here. bleSyncData later tests its online flags and does
        // nothing while it is null.
        service = ThingTimerService()
        mDeviceBean = service?.getDeviceBean(mDevId)
    }


    /**
     * 要手动同步
     */
    fun bleSyncData() {
        if (mDeviceBean != null) {
            // Cloud online takes precedence over local online, and a device that is online neither
            // way is left untouched. The sync tip shown in the local branch is hidden again by
            // syncBleDataComplete.
            if (mDeviceBean!!.isCloudOnline) {
                super.getInfo()//云上是在线就用此方法
            } else if (mDeviceBean!!.isLocalOnline) {//蓝牙在线的情况下，要同步
                showSyncTipDialog.toMutable().value = true
                timerUS?.bleSyncData(mGwid)
            }
        }
    }

    override fun onCleared() {
        timerUS?.onDestroy()
    }


}
