package unnamed

import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse

/**
 * The catalogue in memory: the categories, each category's kinds (by level-one code), each kind's
 * details (by bizValue + bizType) and the gateway kinds; the file copies are ActivatorDataCache's.
 */
class CategoryCache {
    var level1List: ArrayList<CategoryLevelOneBean> = ArrayList()
    var level2Map: HashMap<String, List<CategoryLevelTwoBean>> = hashMapOf()
    var level3Map: HashMap<String, CategoryLevelThirdBean> = hashMapOf()
    var cableGateway: CategoryLevelThirdBean? = null
    var wifiGateway: CategoryLevelThirdBean? = null
    var gatewayConfigureInfo: List<CategoryLevelThirdBean>? = null
    lateinit var business: CategoryListBusiness

    /** The catalogue search list from the network: kept in the file cache and handed on. */
    class SearchDataListener(private val callback: IResultResponse) : Business.ResultListener<ArrayList<CategorySearchBean>> {
        override fun onSuccess(response: BusinessResponse?, result: ArrayList<CategorySearchBean>?, apiName: String?) {
            result?.let { ActivatorDataCache.writeToCache(it, SEARCH_KEY) }
            callback.onSuccess(result)
        }

        override fun onFailure(response: BusinessResponse?, result: ArrayList<CategorySearchBean>?, apiName: String?) {
            callback.onError(response?.errorCode, response?.errorMsg)
        }
    }

    /** The search list asked for again while a file copy exists: the answer (or, failing it, the copy) is handed on. */
    class CachedSearchDataListener(private val callback: IResultResponse) : Business.ResultListener<String> {
        override fun onSuccess(response: BusinessResponse?, result: String?, apiName: String?) {
            val list = com.alibaba.fastjson.JSON.parseArray(result, CategorySearchBean::class.java)
            list?.let { ActivatorDataCache.writeToCache(it, SEARCH_KEY) }
            callback.onSuccess(list)
        }

        override fun onFailure(response: BusinessResponse?, result: String?, apiName: String?) {
            callback.onSuccess(ActivatorDataCache.readListFromCache(CategorySearchBean::class.java, SEARCH_KEY))
        }
    }

    companion object {
        const val SEARCH_KEY = "category_search_data_"
    }
}
