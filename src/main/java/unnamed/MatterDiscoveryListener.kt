/*
 * Forwards Matter discovery events to a MatterDiscoveryScanner. An error is logged and stops that
 * scanner's discovery activator. Each non-null found device is passed to the scanner's discovery
 * callback, and null results are ignored.
 */
package unnamed

import com.calverex.sdk.matter.activator.IDynamicDiscoveryListener
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.sdk.bean.ThingMatterDiscovery

class MatterDiscoveryListener(private val actMatterDiscovery: MatterDiscoveryScanner) :
    IDynamicDiscoveryListener {
    override fun onError(errorCode: String?, errorMsg: String?) {
        "matter onError : $errorCode , $errorMsg".loge()

        actMatterDiscovery.discoveryActivator.stopDiscovery()
    }

    override fun onFound(matterDevice: ThingMatterDiscovery?) {
        "matter onFound + $matterDevice".logi()
        matterDevice ?: return
        actMatterDiscovery.discoveryCallback().onDeviceFound(matterDevice)
    }
}
