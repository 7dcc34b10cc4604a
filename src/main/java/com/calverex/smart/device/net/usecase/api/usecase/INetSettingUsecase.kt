package com.calverex.smart.device.net.usecase.api.usecase

import android.content.Context
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack

/** Whether a device has network settings, and opening its network page. */
interface INetSettingUsecase {
    fun gotoDeviceNetworkSettingControllerWithDevId(context: Context, devId: String, callBack: RouteCallBack)

    fun isSupportDeviceNetworkSetting(devId: String): Boolean
}
