package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.home.sdk.api.IThingLightningActivator

/**
 * Owns one lightning activator for its whole lifetime; stop() ends that activator's search.
 */
class LightningDeviceScanner : BaseScanner() {

    var business: LightningScanBusiness? = null
    val lightningActivator: IThingLightningActivator =
        ThingActivatorDeviceCoreKit.getActivatorInstance().newLightningActivator()

    override fun start() {
        // A null or empty id list starts no search and only logs an error.
        activeBuilder().lightningIdList?.takeIf { it.isNotEmpty() }?.let {
            // Timeout in seconds; falls back to 120 s when the builder gives one second or less
            val timeout =
                if (activeBuilder().millisTimeout > 1000L) activeBuilder().millisTimeout / 1000 else 120L
            // Both timeout arguments get the same value in seconds, e.g. millisTimeout 90000 gives
            // 90.
            lightningActivator.startSearch(
                activeBuilder().lightningIdList, timeout, timeout,
                ScanResultCallback(this, 1)
            )
        } ?: loge(tag = "actee", msg = "mScanBuilder devIdList is Null or Empty!!!")
    }

    override fun stop() {
        logd(msg = "stop actee scan !!")
        business?.onDestroy()
        lightningActivator.stopSearch()
    }
}
