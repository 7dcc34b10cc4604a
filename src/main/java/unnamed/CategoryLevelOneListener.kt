/*
 * Handles the level-one category response with no offline fallback, since a network failure is
 * just reported. A success refreshes the shared CategoryCache: it stores the level-one list, puts
 * the default level-two list under the first level-one code, and sorts gateway beans into cable
 * and Wi-Fi slots. Each part is written through ActivatorDataCache, and the caller then receives
 * the whole response.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class CategoryLevelOneListener(
    private val listener: IResultResponse,
    private val cache: CategoryCache
) : Business.ResultListener<CategoryResultBean> {

    override fun onFailure(called: BusinessResponse?, result: CategoryResultBean?, error: String?) {
        // Unlike the cache-backed variant, this path never reads "category_level_1", so offline
        // callers get only the error.
        listener.onError(called?.errorCode, called?.errorMsg)
    }

    override fun onSuccess(called: BusinessResponse?, result: CategoryResultBean?, error: String?) {
        val resultLevel1List: List<CategoryLevelOneBean>? = result?.level1List

        // All four parts must be present, otherwise "data is null" is reported and nothing is
        // cached.
        if (result == null || resultLevel1List == null || result.defaultLevel2List == null || result.defaultWglist == null) {
            listener.onError("data is null", "")
            return
        }

        with(cache) {
            level1List.clear()
            level1List.addAll(result.level1List)

            ActivatorDataCache.writeToCache(level1List, "category_level_1")

            // With first code "A", the default level-two list goes to level2Map["A"] and to disk
            // key "category_level_2_A".
            if (level1List.size > 0) {
                var level1Code = level1List[0].level1Code
                level2Map[level1Code] = result.defaultLevel2List
                ActivatorDataCache.writeToCache(result.defaultLevel2List, "category_level_2_".plus(level1Code))
            }

            // The last bean whose first link mode is 8 wins the cable slot, and the last other
            // bean wins the Wi-Fi slot.
            result.defaultWglist?.let {
                for (bean in it) {
                    // a first link mode of 8 is kept as the cable gateway, any other as the Wi-Fi gateway
                    if (bean.linkModes.isNotEmpty() && bean.linkModes[0].linkMode == 8) {
                        cableGateway = bean
                    } else {
                        wifiGateway = bean
                    }
                }
            }

            cableGateway?.let { ActivatorDataCache.writeToCache(it, "cable_gateway_type") }
            wifiGateway?.let { ActivatorDataCache.writeToCache(it, "wifi_gateway_type") }

            // The full result goes out here, not just the level-one list.
            listener.onSuccess(result)
        }
    }
}
