package unnamed

import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.home.sdk.api.IThingGwSearcher

class GatewayScanner : BaseScanner() {
    val business: ActivatorBusiness = ActivatorBusiness()
    val deviceCache = HashMap<Any, Any>()
    var searcher: IThingGwSearcher? = null

    override fun start() {
        val thingActivator = ThingActivatorDeviceCoreKit.getActivatorInstance().newThingGwActivator()
        val iThingGwSearcherNewSearcher = thingActivator.newSearcher()
        iThingGwSearcherNewSearcher.registerGwSearchListener { }
        // Kept so that stop can unregister the search listener.
        this.searcher = iThingGwSearcherNewSearcher
    }

    override fun stop() {
        logd("stop actaa scan !!")
        this.business.onDestroy()
        // The searcher is null if stop runs before start; then only the business is destroyed.
        if (this.searcher != null) {
            this.searcher!!.unRegisterGwSearchListener()
        }
    }
}
