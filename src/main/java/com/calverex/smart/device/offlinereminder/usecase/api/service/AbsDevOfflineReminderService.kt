package com.calverex.smart.device.offlinereminder.usecase.api.service

import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.offlinereminder.usecase.api.callback.OfflineReminderCallBack

/** The offline reminder of a device: whether it has one, its state, switching it and the warning text. */
abstract class AbsDevOfflineReminderService : MicroService() {
    abstract fun getDeviceOfflineReminderState(devId: String?, callBack: OfflineReminderCallBack<Boolean?>)

    abstract fun getOffLineWarnText(callBack: OfflineReminderCallBack<String?>)

    abstract fun isDeviceSupportOfflineReminder(devId: String?, callBack: OfflineReminderCallBack<Boolean?>)

    abstract fun toggleDeviceOfflineReminder(devId: String?, curState: Boolean, callBack: OfflineReminderCallBack<Boolean>)
}
