/*
 * Searches for devices whose ids come from the active builder and reports each hit through the
 * listener's onFoundLightning. First the product info for the hit is looked up through
 * DeviceProductInfoBusiness. That business object is created lazily on the first hit and destroyed
 * in stop, which also ends the search.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.home.sdk.api.IThingLightningActivator
import com.calverex.smart.home.sdk.api.IThingLightningSearchListener
import com.calverex.smart.home.sdk.bean.LightningSearchBean

class LightningDeviceScanner : BaseScanner() {

    var business: DeviceProductInfoBusiness? = null
    val lightningActivator: IThingLightningActivator =
        ThingActivatorDeviceCoreKit.getActivatorInstance().newLightningActivator()

    override fun start() {
        // A null or empty id list only logs an error, and no search starts.
        activeBuilder().getLightningIdList()?.takeIf { it.isNotEmpty() }?.let {
            // Timeout in seconds; falls back to 120 s when the builder gives one second or less
            val timeout =
                if (activeBuilder().getMillisTimeout() > 1000L) activeBuilder().getMillisTimeout() / 1000 else 120L
            // The same value is passed for both timeout arguments. Example: 30000 ms gives 30,
            // while exactly 1000 ms gives 120.
            lightningActivator.startSearch(
                it, timeout, timeout,
                IThingLightningSearchListener { bean -> onSearchResponse(bean) }
            )
        } ?: loge(specialTag = "actee", msg = "mScanBuilder devIdList is Null or Empty!!!")
    }

    /** Each device found is looked up (its product's name and icon, cached) and reported. */
    private fun onSearchResponse(bean: LightningSearchBean?) {
        // A null hit is ignored.
        bean ?: return
        val info = SearchDeviceInfoBean().apply { lightningSearchBean = bean }
        // One business instance is reused for all later hits until stop.
        val products = business ?: DeviceProductInfoBusiness().also { business = it }
        products.queryProductInfo(bean.pid, bean.uuid, bean.mac, true,
            ProductInfoCallback(info) { requireListener().onFoundLightning(it) })
    }

    override fun stop() {
        logd(msg = "stop actee scan !!")
        business?.onDestroy()
        lightningActivator.stopSearch()
    }
}
