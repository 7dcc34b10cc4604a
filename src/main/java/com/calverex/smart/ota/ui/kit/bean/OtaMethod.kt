package com.calverex.smart.ota.ui.kit.bean

/** How a device's firmware is upgraded (DeviceUtils.obtainOtaMethod). */
sealed class OtaMethod

/** Over the cloud to a Wi-Fi (or Wi-Fi capable) device. */
object WifiMethod : OtaMethod()

/** Over Bluetooth to a single BLE device. */
object SingleBleMethod : OtaMethod()

/** Through a BLE or SIG mesh network. */
object MeshMethod : OtaMethod()

/** To a beacon device. */
object BeaconMethod : OtaMethod()

/** To a sub-device of a dynamic gateway. */
object GalaxyLinkMethod : OtaMethod()

/** Over the device's own access point (AP direct connection). */
object DirectConnectionMethod : OtaMethod()
