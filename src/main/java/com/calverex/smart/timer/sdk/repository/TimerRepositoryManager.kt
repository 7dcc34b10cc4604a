/*
 * Builds timer repositories around a given service. There is one pair for Bluetooth devices and
 * one for DP-point timers. Each pair has a per-device alarm repository and a timer setting
 * repository. Every call returns a new instance. Only the two Bluetooth factories check their
 * arguments with Objects.requireNonNull.
 */
package com.calverex.smart.timer.sdk.repository

import androidx.annotation.Keep
import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.data.AbsTimerService
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import java.util.Objects
import timerrepository.BleAlarmRepository
import timerrepository.BleTimerSettingRepository
import timerrepository.DpTimerRepository2
import timerrepository.TimerSettingRepository

@Keep
object TimerRepositoryManager {

    /**
     * 仅用于获取蓝牙设备闹钟实体对象的接口类
     * @param mService 闹钟service层
     * @param mTaskName 任务名称
     * @param mDevId 获取闹钟的设备id
     * @param mGroupId 群组id
     */
    fun getNewBleAlarmRepository(
        mService: AbsTimerService,
        mTaskName: String?,
        mDevId: String,
        mGroupId: Long
    ): ITimerRepository<AlarmTimerBean> {
        // requireNonNull throws NullPointerException for a null service or device id, which can
        // only arrive from Java callers because the Kotlin types are non-null. The task name may
        // be null.
        return BleAlarmRepository(
            Objects.requireNonNull<AbsTimerService>(mService),
            mTaskName,
            Objects.requireNonNull<String>(mDevId),
            mGroupId
        )
    }

    /**
     * 仅用于获取蓝牙公用闹钟实体对象的接口类
     * @param mService 闹钟service层
     */
    fun getNewBleTimerSettingRepository(mService: AbsTimerService): ITimerSettingRepository {
        // The service is null-checked here, unlike in getNewTimerSettingRepository.
        return BleTimerSettingRepository(Objects.requireNonNull<AbsTimerService>(mService))
    }


    /**
     * 仅用于获取DP点闹钟实体对象的接口类
     * @param mService 闹钟service层
     * @param mTaskName 任务名称
     * @param mDevId 获取闹钟的设备id
     * @param mGroupId 群组id
     */
    fun getNewDpTimerRepository(
        mService: AbsTimerService,
        mTaskName: String?,
        mDevId: String,
        mGroupId: Long
    ): ITimerRepository<AlarmTimerBean> {
        // Arguments pass through unchecked, unlike in the Bluetooth alarm factory.
        return DpTimerRepository2(mService, mTaskName, mDevId, mGroupId)
    }

    /**
     * 仅用于获取dp闹钟公用闹钟实体对象的接口类
     * @param mService 闹钟service层
     */
    fun getNewTimerSettingRepository(mService: AbsTimerService): ITimerSettingRepository {
        return TimerSettingRepository(mService)
    }
}
