/*
 * Handles the level-two category list for one level-one code, storing a success in level2Map and
 * on disk under "category_level_2_" plus that code. A failure falls back to that stored list and
 * reports the network error only when nothing is stored.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class CategoryLevelTwoListener(
    private val level1Code: String,
    private val listener: IResultResponse,
    private val cache: CategoryCache
) : Business.ResultListener<ArrayList<CategoryLevelTwoBean>> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<CategoryLevelTwoBean>?,
        apiName: String?
    ) {
        // This reads the same key that onSuccess writes and that the level-one listeners fill for
        // the first code.
        var level2List = ActivatorDataCache.readListFromCache(CategoryLevelTwoBean::class.java, "category_level_2_".plus(level1Code))

        if (level2List == null) {
            listener.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        } else {
            // Unlike onSuccess, this accepts an empty cached list.
            cache.level2Map.put(level1Code, level2List)
            listener.onSuccess(level2List)
        }
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: ArrayList<CategoryLevelTwoBean>?,
        apiName: String?
    ) {
        // An empty list counts as an error here, so an empty response never overwrites a cached
        // list.
        if (bizResult == null || bizResult.isEmpty()) {
            listener.onError("data is null", "")
            return
        }

        cache.level2Map[level1Code] = bizResult
        ActivatorDataCache.writeToCache(bizResult, "category_level_2_".plus(level1Code))
        listener.onSuccess(bizResult)
    }
}
