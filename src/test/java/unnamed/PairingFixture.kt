package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.network.CloudFixture

/** The SDK components that pairing reaches (BLE, mesh, device activator, devices), then a user logged in. */
fun CloudFixture.loginForPairing() {
    listOf(com.calverex.sdk.ble.ThingBlePlugin::class.java, com.calverex.sdk.os.ThingBlueMeshPlugin::class.java,
        com.calverex.sdk.activator.ThingDeviceActivatorPlugin::class.java, com.calverex.sdk.device.ThingDevicePlugin::class.java)
        .forEach { PluginManager.registerComponent(it) }
    registerAndLogin()
}
