/*
 * Timer repository tied to the single device id given at construction, forwarding group, schema,
 * list and status calls to the AbsTimerService held by the base class. Listing always queries the
 * stored devId with type DEVICE, while status updates and deletions use the devId argument passed
 * to each call. Deletion is routed through updateTimerStatus, so both share one service call and
 * the same Boolean callback.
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

@Deprecated(message = "")
class DpTimerRepository(
    mService: AbsTimerService,
    val mTaskName: String?,
    var devId: String
) : AbsTimerRepository(mService), ITimerRepository<AlarmTimerBean> {
    @SuppressLint("CheckTODO")
    override fun getDeviceBean(groupId: String): DeviceBean? {
        TODO("Not yet implemented")
    }

    override fun getCacheGroupBean(groupId: Long): GroupBean? {
        return mService.getGroupBean(groupId)
    }

    override fun getSchema(id: String): MutableMap<String, SchemaBean>? {
        return mService.getSchema(id)
    }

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

    // Always lists the timers of the repository's own device
    override fun getListData(gwid: String, callback: IThingSmartResultCallback<MutableList<AlarmTimerBean?>?>) {
       // The task name is passed through as given and may be null.
       mService.getTimerList(mTaskName,devId, TimerDeviceTypeEnum.DEVICE,callback)
    }

    /**
     * Inside this method and deleteTimers, the devId parameter shadows the property, so the id
     * sent is the caller's and not the one given at construction.
     */
    override fun updateTimerStatus(
        devId: String,
        ids: List<String>,
        status: TimerUpdateEnum,
        callback: IThingSmartResultCallback<Boolean?>
    ) {
        // The device type is fixed to DEVICE here, whatever kind of id is passed.
        mService.updateTimerStatus(devId,TimerDeviceTypeEnum.DEVICE,ids,status,callback)
    }

    override fun deleteTimers(
        devId: String,
        ids: List<String>,
        callback: IThingSmartResultCallback<Boolean?>
    ) {
        // A delete is a status change to DELETE, so its result arrives through the same Boolean
        // callback as an open or close.
        updateTimerStatus(devId,ids, TimerUpdateEnum.DELETE,callback)
    }
}
