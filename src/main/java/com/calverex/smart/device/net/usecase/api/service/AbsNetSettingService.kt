/*
 * Declares the same two operations as INetSettingUsecase, as an abstract MicroService: checking by
 * device id whether network settings exist, and opening them.
 */
package com.calverex.smart.device.net.usecase.api.service

import android.content.Context
import com.calverex.smart.api.service.MicroService
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack

/** The device network setting service (DeviceNetSettingService). */
abstract class AbsNetSettingService : MicroService() {
    /**
     * Returns nothing; a failure arrives through callBack.onFail, whose codes RouteCallBack
     * defines.
     */
    abstract fun gotoDeviceNetworkSettingControllerWithDevId(context: Context, devId: String, callBack: RouteCallBack)

    abstract fun isSupportDeviceNetworkSetting(devId: String): Boolean
}
