package com.calverex.sdk.ble.core.business

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.interior.device.bean.DeviceRespBean

/** Looks of the BLE module at the loaded devices. */
object ModuleBusiness {
    @JvmStatic
    fun getDeviceRespBean(devId: String?): DeviceRespBean? =
        PluginManager.service(IThingDevicePlugin::class.java)?.devListCacheManager?.getDevRespBean(devId)
}
