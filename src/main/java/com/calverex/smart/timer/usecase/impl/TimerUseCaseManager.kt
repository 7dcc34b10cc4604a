package com.calverex.smart.timer.usecase.impl

import com.calverex.smart.android.device.bean.AlarmTimerBean
import com.calverex.smart.timer.sdk.repository.api.ITimerRepository
import com.calverex.smart.timer.sdk.repository.api.ITimerSettingRepository
import com.calverex.smart.timer.usecase.api.ITimerSettingUseCase
import com.calverex.smart.timer.usecase.api.ITimerUseCase

/** Makes the timer use cases, a new one per call: Wi-Fi (cloud) or BLE, list or setting. */
object TimerUseCaseManager {
    /**
     * A new cloud list use case each call; callback may be null.
     */
    fun getNewTimerUseCase(repository: ITimerRepository<AlarmTimerBean>, callback: ITimerUseCase.ICallback?): ITimerUseCase =
        TimerUseCase(repository, callback)

    /**
     * Same inputs as the cloud variant but returns the BLE list use case.
     */
    fun getNewBleTimerUseCases(repository: ITimerRepository<AlarmTimerBean>, callback: ITimerUseCase.ICallback?): ITimerUseCase =
        BleTimerUseCases(repository, callback)

    fun getNewTimerSettingUseCase(repository: ITimerSettingRepository, callback: ITimerSettingUseCase.ICallback?): ITimerSettingUseCase =
        TimerSettingUseCase(repository, callback)

    /**
     * Only the BLE setting use case also takes a device id, which may be null.
     */
    fun getNewBleTimerSettingUseCase(
        repository: ITimerSettingRepository,
        callback: ITimerSettingUseCase.ICallback?,
        devId: String?
    ): ITimerSettingUseCase = BleTimerSettingUseCase(repository, callback, devId)
}
