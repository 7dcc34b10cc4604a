/*
 * Resolves the device, activator, Matter, BLE and mesh plugin services from PluginManager and
 * exposes thin getters over them. All plugin properties are initialized in declaration order when
 * the object is first accessed, including mBlePlugin and mBlueMeshPlugin further down. Each getter
 * then reads a property of its plugin on every call rather than caching the result.
 */
package com.calverex.smart.activator.core.kit

import androidx.annotation.Keep
import androidx.annotation.RequiresApi

import com.calverex.sdk.core.PluginManager
import com.calverex.sdk.matter.activator.IMatterActivator
import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.IThingBleOperator
import com.calverex.smart.android.blemesh.api.IThingBlueMeshClient
import com.calverex.smart.android.blemesh.api.IThingBlueMeshConfig
import com.calverex.smart.android.blemesh.api.IThingBlueMeshDevice
import com.calverex.smart.android.blemesh.api.IThingSigMeshClient
import com.calverex.smart.home.sdk.api.IActivator
import com.calverex.smart.home.sdk.api.IThingDeviceActivator
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.interior.api.IThingBlueMeshPlugin
import com.calverex.smart.interior.api.IThingDeviceActivatorPlugin
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IThingDevice
import com.calverex.smart.sdk.api.IThingDeviceListManager
import com.calverex.smart.sdk.api.IThingMatterDevicePlugin

@Keep
object ThingActivatorDeviceCoreKit {

    /**
     * Backs both getActivatorInstance and getActivator.
     */
    val iThingActivator: IThingDeviceActivatorPlugin = PluginManager.service(IThingDeviceActivatorPlugin::class.java)

    /**
     * Backs device creation and the device list manager.
     */
    val mDevicePlugin: IThingDevicePlugin =
        PluginManager.service(IThingDevicePlugin::class.java)

    /**
     * Nullable, unlike the other plugins, and its setter is private, so only this object can
     * replace it.
     */
    var mMatterPlugin: IThingMatterDevicePlugin? = PluginManager.service(IThingMatterDevicePlugin::class.java)
        private set

    fun getActivatorInstance(): IThingDeviceActivator {
        return iThingActivator.activatorInstance
    }

    /**
     * Returns null when no Matter plugin was resolved, and getMatterDiscoverInstance below follows
     * the same rule, so callers must handle that case.
     */
    @RequiresApi
    internal fun getMatterActivatorInstance():IMatterActivator? {
        return mMatterPlugin?.matterDevActivatorInstance
    }

    internal fun getMatterDiscoverInstance():IMatterDiscoveryActivator? {
        return mMatterPlugin?.discoveryActivatorInstance
    }

    /**
     * Creates a new device handle for the given id through the device plugin, with no check on
     * devId here.
     */
    fun newDeviceInstance(devId:String): IThingDevice {
        return mDevicePlugin.newDeviceInstance(devId)
    }

    fun getActivator(): IActivator {
        return iThingActivator.activator
    }

    fun getDataInstance(): IThingDeviceListManager {
        return mDevicePlugin.thingSmartDeviceInstance
    }

    /**
     * Resolved along with the plugins above during object initialization, despite its later
     * position.
     */
    val mBlePlugin: IThingBlePlugin = PluginManager.service(IThingBlePlugin::class.java)

    fun getBleManager(): IThingBleManager {
        return mBlePlugin.thingBleManager
    }

    fun getBleOperator(): IThingBleOperator {
        return mBlePlugin.thingBleOperator
    }


    /**
     * Supplies the blue mesh and sig mesh clients, the config and both device factories below.
     */
    val mBlueMeshPlugin: IThingBlueMeshPlugin = PluginManager.service(IThingBlueMeshPlugin::class.java)

    fun getBlueMeshClient(): IThingBlueMeshClient {
        return mBlueMeshPlugin.thingBlueMeshClient
    }

    /**
     * 创建 ble mesh 设备
     */
    fun newBlueMeshDeviceInstance(devId: String): IThingBlueMeshDevice {
        return mBlueMeshPlugin.newBlueMeshDeviceInstance(devId)
    }

    fun getBlueMeshConfig(): IThingBlueMeshConfig {
        return mBlueMeshPlugin.thingBlueMeshConfig
    }
    /**
     * ble sig mesh client
     */
    fun getSigMeshClient(): IThingSigMeshClient {
        return mBlueMeshPlugin.thingSigMeshClient
    }

    /**
     * 创建 ble sig mesh 设备
     */
    fun newSigMeshDeviceInstance(devId: String): IThingBlueMeshDevice {
        // Returns the same IThingBlueMeshDevice type as the blue mesh factory above.
        return mBlueMeshPlugin.newSigMeshDeviceInstance(devId)
    }
}
