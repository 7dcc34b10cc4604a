/*
 * Handles one level-three category response, keyed by the level-two code joined with the index. A
 * success goes into the shared level3Map and is persisted under "category_level_3_" plus that key.
 * A failure falls back to that persisted copy, and an error is reported only when no copy exists.
 */
package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

internal class CategoryLevelThreeListener(
    private val level2Code: String,
    private val index: Int,
    private val listener: IResultResponse,
    private val cache: CategoryCache
) : Business.ResultListener<CategoryLevelThirdBean> {

    override fun onFailure(
        bizResponse: BusinessResponse?,
        bizResult: CategoryLevelThirdBean?,
        apiName: String?
    ) {
        // The key is a plain concatenation, so level2Code "ab" with index 2 gives "ab2" and the
        // disk key "category_level_3_ab2".
        var level3 = level2Code.plus(index)
        var level3Bean =
            ActivatorDataCache.readObjectFromCache("category_level_3_".plus(level3)) as CategoryLevelThirdBean?

        if (level3Bean == null) {
            listener.onError(bizResponse?.errorCode, bizResponse?.errorMsg)
        } else {
            // The cached copy is put back into memory so that later lookups match the success
            // path.
            cache.level3Map.put(level3, level3Bean)
            listener.onSuccess(level3Bean)
        }
    }

    override fun onSuccess(
        bizResponse: BusinessResponse?,
        bizResult: CategoryLevelThirdBean?,
        apiName: String?
    ) {
        // A null body counts as an error and leaves both caches as they were.
        if (bizResult == null) {
            listener.onError("data is null", "")
        } else {
            var level3 = level2Code.plus(index)
            cache.level3Map.put(level3, bizResult)
            ActivatorDataCache.writeToCache(bizResult, "category_level_3_".plus(level3))
            listener.onSuccess(bizResult)
        }
    }
}
