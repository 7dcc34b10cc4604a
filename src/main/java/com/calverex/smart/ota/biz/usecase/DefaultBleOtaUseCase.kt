package com.calverex.smart.ota.biz.usecase

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.ble.IThingBleManager
import com.calverex.smart.android.ble.api.OnBleUpgradeListener
import com.calverex.smart.android.ble.builder.BleConnectBuilder
import com.calverex.smart.interior.api.IThingBlePlugin
import com.calverex.smart.panel.ota.api.IBleOtaUseCase
import com.calverex.smart.panel.ota.listener.OnlineCheckCallback

/** A BLE device's firmware upgrade through the BLE component: its link and the package sent to it. */
class DefaultBleOtaUseCase(private val devId: String) : IBleOtaUseCase {
    private val bleManager: IThingBleManager?
        get() = PluginManager.service(IThingBlePlugin::class.java)?.thingBleManager

    override fun connect(callback: OnlineCheckCallback) {
        val manager = bleManager ?: return callback.onResult(false)
        manager.connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))
        callback.onResult(manager.isBleLocalOnline(devId))
    }

    /** A device still linked after its upgrade is left as it is. */
    override fun reconnect() {
        val manager = bleManager ?: return
        if (!manager.isBleLocalOnline(devId)) {
            manager.connectBleDevice(listOf(BleConnectBuilder().setDevId(devId)))
        }
    }

    override fun startUpgrade(uuid: String, type: Int, version: String, path: String, listener: OnBleUpgradeListener) {
        bleManager?.startBleOta(uuid, type, version, path, listener) ?: listener.onFail("-1", "no BLE component")
    }
}
