/*
 * Discovers gateways and reports each one once. start registers a gateway-search listener. For
 * every new gateway id, that listener queries product info and passes the filled info bean to the
 * scanner's listener through a ProductInfoCallback. stop destroys the query business and
 * unregisters the search listener.
 */
package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.SearchDeviceInfoBean
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.home.sdk.api.IThingGwSearcher

class GatewayScanner : BaseScanner() {
    val business = DeviceProductInfoBusiness()
    /**
     * Keyed by gateway id, so repeated search callbacks for an id already seen are dropped;
     * nothing here clears it, so an id stays suppressed for this scanner's lifetime.
     */
    val deviceCache = HashMap<Any, Any>()
    var searcher: IThingGwSearcher? = null

    override fun start() {
        val thingActivator = ThingActivatorDeviceCoreKit.getActivatorInstance().newThingGwActivator()
        val iThingGwSearcherNewSearcher = thingActivator.newSearcher()
        // A gateway not seen before in this run is looked up (its product's name and icon) and
        // reported.
        iThingGwSearcherNewSearcher.registerGwSearchListener { hgwBean ->
            if (hgwBean != null && deviceCache[hgwBean.gwId] == null) {
                deviceCache[hgwBean.gwId] = hgwBean
                val info = SearchDeviceInfoBean().apply { this.hgwBean = hgwBean }
                business.queryProductInfo(hgwBean.productKey, hgwBean.gwId, null, false,
                    ProductInfoCallback(info) { requireListener().onFoundGateway(it) })
            }
        }
        this.searcher = iThingGwSearcherNewSearcher
    }

    override fun stop() {
        logd("stop actaa scan !!")
        this.business.onDestroy()
        if (this.searcher != null) {
            this.searcher!!.unRegisterGwSearchListener()
        }
    }
}
