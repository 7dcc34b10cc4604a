/*
 * Routes each beacon pre-control call to a handler chosen by the beacon's configType.
 * CONFIG_TYPE_WIFI goes to BleWifiAdvPreControl, while CONFIG_TYPE_SIG_TOGETHER and
 * CONFIG_TYPE_BEACON_MESH go to the controller from createMeshAdvPreControl. Both handlers are
 * lazy singletons held by this object and are built on the first call that needs them. A null
 * beacon, CONFIG_TYPE_SINGLE, CONFIG_TYPE_BEACON or any other type falls out of the when, so
 * supportPreCtrl answers false and the commands return -1. wake skips the routing and always goes
 * to the Wi-Fi handler.
 */
package com.calverex.sdk.ble.core.prectrl

import com.calverex.smart.android.ble.IThingBleBeaconPreCtrl
import com.calverex.smart.android.ble.api.BleConfigType
import com.calverex.smart.android.ble.api.ScanDeviceBean

/**
 * BLUETOOTH PRE CTRL
 *
 **/
object ThingBleBeaconPreCtrl : IThingBleBeaconPreCtrl {

    /**
     * Built only when a mesh-type beacon first reaches a routed method, so beacons of other types
     * never create it.
     */
    private val meshAdvPreControl: IThingBleBeaconPreCtrl by lazy {
        createMeshAdvPreControl()
    }

    /**
     * Declared as the interface, which has no wake method, so wake below has to check the type and
     * cast it.
     */
    private val bleWifiAdvPreControl: IThingBleBeaconPreCtrl by lazy {
        BleWifiAdvPreControl()
    }

    override fun supportPreCtrl(beacon: ScanDeviceBean?): Boolean {
        // Because apply is inline, the return inside a branch leaves supportPreCtrl itself with
        // the handler's answer. Branches without a return fall through to the false below.
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.supportPreCtrl(beacon)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.supportPreCtrl(beacon)
                }

                // Single and plain beacon types have no handler; they end, like unknown types, in
                // the false below.
                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return false
    }

    override fun flash(
        beacon: ScanDeviceBean?,
        sendMaxTime: Int,
        intervalTime: Long
    ): Int {
        // Uses the same routing as supportPreCtrl and returns the handler's result as is, which
        // for the Wi-Fi handler is always -1.
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.flash(beacon, sendMaxTime, intervalTime)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.flash(beacon, sendMaxTime, intervalTime)
                }

                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return -1
    }

    override fun off(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.off(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.off(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return  -1
    }

    override fun on(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.on(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.on(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return  -1
    }

    override fun reverse(beacon: ScanDeviceBean?, sendMaxTime: Long): Int {
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.reverse(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.reverse(beacon, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return  -1
    }

    override fun sendData(
        beacon: ScanDeviceBean?,
        data: ByteArray?,
        sendMaxTime: Long
    ): Int {
        // The data goes unchanged to the chosen handler, and an unmatched type returns -1 without
        // looking at it.
        beacon?.apply {
            when (configType) {
                BleConfigType.CONFIG_TYPE_WIFI.type -> {
                    return bleWifiAdvPreControl.sendData(beacon, data, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SIG_TOGETHER.type,
                BleConfigType.CONFIG_TYPE_BEACON_MESH.type -> {
                    return meshAdvPreControl.sendData(beacon, data, sendMaxTime)
                }

                BleConfigType.CONFIG_TYPE_SINGLE.type -> {

                }

                BleConfigType.CONFIG_TYPE_BEACON.type -> {

                }
                else -> {

                }
            }
        }
        return  -1
    }

    /**
     * Does not check configType, so any MAC given here is sent command 0x03 through the Wi-Fi
     * handler's transmitter.
     */
    fun wake(mac: String, sendMaxTime: Long) {
        bleWifiAdvPreControl.let {
            // Smart cast from the interface type. The lazy value is always a BleWifiAdvPreControl,
            // so this branch always runs.
            if (it is BleWifiAdvPreControl) {
                it.wake(mac, sendMaxTime)
            }
        }
    }
}
