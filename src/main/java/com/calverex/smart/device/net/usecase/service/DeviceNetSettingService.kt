/*
 * Exposes device network settings as a service registered under the annotation's name, and passes
 * routing and support checks to a single usecase instance.
 */
package com.calverex.smart.device.net.usecase.service

import android.content.Context

import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.service.AbsNetSettingService
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import com.calverex.smart.device.net.usecase.usecase.DefaultNetSettingUsecase
import com.calverex.smart.thingmodule_annotation.ThingService

@ThingService("com.calverex.smart.device.net.AbsNetSettingService")
class DeviceNetSettingService: AbsNetSettingService() {

    /**
     * Created on the first call of either method and reused afterward, so both methods share one
     * DefaultNetSettingUsecase.
     */
    private val usecase: INetSettingUsecase by lazy { DefaultNetSettingUsecase() }

    override fun gotoDeviceNetworkSettingControllerWithDevId(context: Context, devId: String, callBack: RouteCallBack) {
        usecase.gotoDeviceNetworkSettingControllerWithDevId(context, devId, callBack)
    }

    override fun isSupportDeviceNetworkSetting(devId: String): Boolean {
        return usecase.isSupportDeviceNetworkSetting(devId)
    }


}
