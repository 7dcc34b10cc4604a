/*
 * Handles the level-one category response by filling the shared CategoryCache and persisting each
 * part through ActivatorDataCache. If the network call fails, it falls back to the level-one list
 * last stored under "category_level_1". A success stores the level-one list and stores the default
 * level-two list under the first level-one code. It also sorts the default gateway beans into a
 * cable slot and a Wi-Fi slot and persists both. Either way the caller receives the level-one list
 * rather than the whole result.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryResultBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class CategoryLevelOneCacheListener(
    private val listener: IResultResponse,
    private val cache: CategoryCache
) : Business.ResultListener<CategoryResultBean> {

    override fun onFailure(called: BusinessResponse?, result: CategoryResultBean?, error: String?) {
        // This is the copy that the success path below writes, so it exists only after at least
        // one earlier success.
        var categoryList = ActivatorDataCache.readListFromCache(CategoryLevelOneBean::class.java, "category_level_1")

        // With nothing cached, the network error is passed on, and both fields are null when
        // called is null.
        if (categoryList == null) {
            listener.onError(called?.errorCode, called?.errorMsg)
        } else {
            with(cache) {
                level1List.clear()
                // A cached list that is not an ArrayList is replaced by an empty one, so onSuccess
                // then receives an empty list.
                level1List = categoryList as? ArrayList<CategoryLevelOneBean> ?: ArrayList()
            }
            listener.onSuccess(cache.level1List)
        }
    }

    override fun onSuccess(called: BusinessResponse?, result: CategoryResultBean?, error: String?) {
        val resultLevel1List: List<CategoryLevelOneBean>? = result?.level1List

        // If any of these four parts is missing, the call reports "data is null" and leaves both
        // caches untouched.
        if (result == null || resultLevel1List == null || result.defaultLevel2List == null || result.defaultWglist == null) {
            listener.onError("data is null", "")
            return
        }

        with(cache) {
            level1List.clear()
            level1List.addAll(result.level1List)

            ActivatorDataCache.writeToCache(level1List, "category_level_1")

            // Only the first level-one entry gets the default level-two list: for a first code
            // "A", it lands in level2Map["A"] and on disk under "category_level_2_A".
            if (level1List.size > 0) {
                var level1Code = level1List[0].level1Code
                level2Map[level1Code] = result.defaultLevel2List
                ActivatorDataCache.writeToCache(result.defaultLevel2List, "category_level_2_".plus(level1Code))
            }

            // Later beans overwrite earlier ones, so for first link modes 8, 3, 8 the third bean
            // becomes the cable gateway and the second the Wi-Fi gateway. A bean with no link
            // modes counts as Wi-Fi, and a kind with no match keeps its earlier value.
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

            // The same list object held in the cache is handed to the caller.
            listener.onSuccess(level1List)
        }
    }
}
