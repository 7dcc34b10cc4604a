/*
 * Decides whether a device offers network settings and, if it does, opens the DeviceNetInfo screen
 * through UrlRouter with the device id. Support needs both a set devAttribute bit and an enabled
 * pack-config switch. Routing is tried only after that check passes.
 */
package com.calverex.smart.device.net.usecase.usecase

import android.content.Context

import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.api.MicroContext
import com.calverex.smart.api.router.UrlRouter
import com.calverex.smart.device.net.usecase.R
import com.calverex.smart.device.net.usecase.api.callback.RouteCallBack
import com.calverex.smart.device.net.usecase.api.usecase.INetSettingUsecase
import com.calverex.smart.thingpackconfig.PackConfig

class DefaultNetSettingUsecase : INetSettingUsecase {

    companion object {
        /**
         * Extra key under which the device id is handed to the routed screen.
         */
        @JvmStatic
        val KEY_ID = "devId"
        /**
         * Pack-config key whose default comes from the open_device_network boolean resource.
         */
        @JvmStatic
        val KEY_OPEN_DEVICE_NETWORK = "open_device_network"
        @JvmStatic
        val ACTIVITY_DEVICE_NET_INFO = "DeviceNetInfo"
    }

    override fun gotoDeviceNetworkSettingControllerWithDevId(
        context: Context,
        devId: String,
        callBack: RouteCallBack
    ) {
        // An unsupported device gets ERROR_NOT_SUPPORT and returns before any route is built.
        if (!isSupportDeviceNetworkSetting(devId)){
            callBack.onFail(RouteCallBack.ERROR_NOT_SUPPORT, "The current device does not support setting up a network")
            return
        }
        val building = UrlRouter.makeBuilder(context, ACTIVITY_DEVICE_NET_INFO).putString(KEY_ID, devId)
        UrlRouter.execute(building)
        // Any error code the router reports through this listener is passed to the callback as
        // ERROR_INVALID_URL.
        UrlRouter.registerRouteEventListener { errorCode, _ ->
            callBack.onFail(RouteCallBack.ERROR_INVALID_URL, "invalid url: $ACTIVITY_DEVICE_NET_INFO[errorCode=]$errorCode")
        }
    }


    override fun isSupportDeviceNetworkSetting(devId: String): Boolean {
        val deviceBean = ThingOSDevice.getDeviceBean(devId)
        // A missing DeviceBean means false. Example: with devAttribute 0x1001, bit 0x1000 is set,
        // so the result is whatever PackConfig returns for open_device_network. With 0x0001, it
        // returns false without reading the config.
        deviceBean?.let {
            //support device network setting
            val isSupport = ((deviceBean.devAttribute and 0x1000) != 0L)
            //return false if the device not support device network setting
            if(!isSupport) return false

            //return true if the pack config enables device network setting
            if(((deviceBean.devAttribute and 0x1000) != 0L) && PackConfig.getBoolean(KEY_OPEN_DEVICE_NETWORK, MicroContext.getApplication().resources.getBoolean(R.bool.open_device_network))) return true
        }
        return false
    }
}
