/*
 * Base for timer repositories. It holds the service and classifies an id as a group or a device by
 * asking the service for a group with that id.
 */
package com.calverex.smart.timer.sdk.repository.api

import androidx.annotation.Keep
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.enums.TimerDeviceTypeEnum
import com.calverex.smart.home.sdk.constant.TimerTypeEnum
import com.calverex.smart.timer.sdk.data.AbsTimerService

@Keep
abstract class AbsTimerRepository(@JvmField protected val mService: AbsTimerService) {

    /**
     * 获取设备类型
     *
     * @return is group or device
     */
    fun getDeviceTypeEnum(id: String): TimerDeviceTypeEnum {
        // A numeric id that matches a group becomes GROUP. A non-numeric id such as "abc" fails
        // parsing and stays DEVICE, as does "123" when getGroupBean returns null.
        var deviceTypeEnum = TimerDeviceTypeEnum.DEVICE
        try {
            id.toLong()?.let {
                mService.getGroupBean(it)?.run {
                    deviceTypeEnum = TimerDeviceTypeEnum.GROUP
                }
            }
        } catch (e: NumberFormatException) {
            L.e("AbsTimerRepository", "String to Long failed,it's a device")
        }
        return deviceTypeEnum
    }

    fun getMService(): AbsTimerService {
        return mService
    }

    fun getTimerTypeEnum(id: String): TimerTypeEnum {
        // Same test as getDeviceTypeEnum, but mapped to TimerTypeEnum, with DEVICE_GROUP for
        // groups.
        var timerTypeEnum = TimerTypeEnum.DEVICE
        try {
            id.toLong()?.let {
                mService.getGroupBean(it)?.run {
                    timerTypeEnum = TimerTypeEnum.DEVICE_GROUP
                }
            }
        } catch (e: NumberFormatException) {
            L.e("AbsTimerRepository", "String to Long failed")
        }
        return timerTypeEnum
    }
}
