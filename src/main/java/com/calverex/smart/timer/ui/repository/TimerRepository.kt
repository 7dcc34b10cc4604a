/*
 * Open, general timer repository whose lookups go straight to the AbsTimerService held by the base
 * class. Unlike DpTimerRepository it stores no device id: listing uses the gwid argument, and
 * status updates ask the inherited getDeviceTypeEnum for the type of each devId before calling the
 * service.
 */
package com.calverex.smart.timer.ui.repository

import android.annotation.SuppressLint

import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.android.device.bean.SchemaBean
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum
import com.calverex.smart.device.timer.bean.BleTimerUTCBean
import com.calverex.smart.home.sdk.constant.TimerUpdateEnum
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.bean.GroupBean
import com.calverex.smart.timer.sdk.callback.IThingSmartResultCallback
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.AbsTimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository

open class TimerRepository(
    mService: AbsTimerService,
    val mTaskName: String?,
) : AbsTimerRepository(mService), ITimerRepository<AlarmTimerBean> {
    override fun getDeviceBean(groupId: String): DeviceBean?  = mService.getDeviceBean(groupId)

    override fun getCacheGroupBean(groupId: Long): GroupBean? = mService.getGroupBean(groupId)

    override fun getSchema(id: String): MutableMap<String, SchemaBean>? = mService.getSchema(id)

    @SuppressLint("CheckTODO")
    override fun getBleManager(): IThingBleManager {
        TODO("Not yet implemented")
    }

    @SuppressLint("CheckTODO")
    override fun getUTCTimerList(
        devId: String,
        timerIds: MutableList<String>?,
        callback: IThingSmartResultCallback<BleTimerUTCBean?>
    ) {
        TODO("Not yet implemented")
    }

    override fun getListData(
        gwid: String,
        callback: IThingSmartResultCallback<MutableList<AlarmTimerBean?>?>
    ) {
        // The gwid argument is used as the id whose timers are listed, always with type DEVICE.
        mService.getTimerList(mTaskName, gwid, TimerDeviceTypeEnum.DEVICE,callback)
    }

    override fun updateTimerStatus(
        devId: String,
        ids: List<String>,
        status: TimerUpdateEnum,
        callback: IThingSmartResultCallback<Boolean?>
    ) {
        // The type comes from the inherited getDeviceTypeEnum for this id rather than a fixed
        // DEVICE value, so the same method serves whatever ids that lookup distinguishes.
        mService.updateTimerStatus(devId,getDeviceTypeEnum(devId),ids,status,callback)
    }

    override fun deleteTimers(
        devId: String,
        ids: List<String>,
        callback: IThingSmartResultCallback<Boolean?>
    ) {
        // Deletion reuses updateTimerStatus with DELETE, so it gets the same device-type lookup
        // and callback.
        updateTimerStatus(devId,ids, TimerUpdateEnum.DELETE,callback)
    }

}
