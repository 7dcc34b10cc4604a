package unnamed

import com.calverex.sdk.matter.activator.IMatterDiscoveryActivator
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.bean.ThingMatterDiscovery

/** The Matter channel of a scan run: the Matter plugin's discovery reports each device it finds nearby. */
class MatterDiscoveryScanner : BaseScanner() {
    lateinit var discoveryActivator: IMatterDiscoveryActivator

    override fun start() {
        // Without the Matter plugin the channel finds nothing.
        discoveryActivator = ThingActivatorDeviceCoreKit.getMatterDiscoverInstance()
            ?: return loge("no Matter discovery: the Matter plugin is not there")
        discoveryActivator.startDiscovery(MatterDiscoveryListener(this))
    }

    override fun stop() {
        if (::discoveryActivator.isInitialized) discoveryActivator.stopDiscovery()
    }

    fun discoveryCallback() = this

    fun onDeviceFound(device: ThingMatterDiscovery) = requireListener().onFoundMatter(device)
}
