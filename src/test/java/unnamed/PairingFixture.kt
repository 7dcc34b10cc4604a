package unnamed

import com.calverex.sdk.core.PluginManager
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveErrorBean
import com.calverex.smart.activator.core.kit.bean.ThingDeviceActiveLimitBean
import com.calverex.smart.activator.core.kit.listener.IThingDeviceActiveListener
import com.calverex.smart.android.network.CloudFixture
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.bean.DeviceBean
import org.junit.After
import virtualdevices.VirtualDevice
import java.util.concurrent.atomic.AtomicReference

/** The SDK components that pairing reaches (BLE, mesh, device activator, devices), then a user logged in. */
fun CloudFixture.loginForPairing() {
    listOf(com.calverex.sdk.ble.ThingBlePlugin::class.java, com.calverex.sdk.os.ThingBlueMeshPlugin::class.java,
        com.calverex.sdk.activator.ThingDeviceActivatorPlugin::class.java, com.calverex.sdk.device.ThingDevicePlugin::class.java)
        .forEach { PluginManager.registerComponent(it) }
    registerAndLogin()
}

/**
 * What the pairing tests share: the cloud with a user logged in and a home, a listener that keeps the pairing's
 * outcome (the device, the error code or the limit), the home's pairing token; afterwards the devices near the
 * phone are reset and the cloud stopped.
 */
abstract class PairingTest {
    protected val fixture = CloudFixture()
    protected val homeId: Long
    protected val outcome = AtomicReference<Any>()

    init {
        fixture.loginForPairing()
        homeId = fixture.createHome("Flat", listOf("Hall")).homeId
    }

    @After
    fun stopCloud() {
        VirtualDevice.nearby().forEach { it.reset() }
        fixture.stop()
    }

    protected open val listener: IThingDeviceActiveListener = object : IThingDeviceActiveListener {
        override fun onFind(devId: String) {}
        override fun onBind(devId: String) {}
        override fun onActiveSuccess(deviceBean: DeviceBean) = outcome.set(deviceBean)
        override fun onActiveError(errorBean: ThingDeviceActiveErrorBean) = outcome.set(errorBean.errCode)
        override fun onActiveLimited(limitBean: ThingDeviceActiveLimitBean) = outcome.set(limitBean)
    }

    protected fun token(): String {
        val token = AtomicReference<Any>()
        ThingActivatorDeviceCoreKit.getActivatorInstance().getActivatorToken(homeId, object : IThingActivatorGetToken {
            override fun onSuccess(t: String?) = token.set(t)
            override fun onFailure(code: String?, msg: String?) = token.set("error:$code")
        })
        return fixture.await(token) as String
    }
}
