/*
 * Sends an asynchronous, session-bound request for the category list and delivers a parsed
 * CategoryResultBean to the listener.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingApiParams

class CategoryListBusiness : Business() {

    fun queryCategoryList(listener: Business.ResultListener<CategoryResultBean>?) {
        // The API name and version come as a pair from ActivatorNetworkApiVersionManager, so this
        // request follows whatever that pair holds.
        val (api, version) = ActivatorNetworkApiVersionManager.firstLevelDeviceListRequestPair
        val apiInfo: ThingApiParams = ApiParams(api, version)
        apiInfo.setSessionRequire(true)
        apiInfo.setThrowCache(true)
        asyncRequest(
            apiInfo,
            CategoryResultBean::class.java,
            listener
        )
    }
}
