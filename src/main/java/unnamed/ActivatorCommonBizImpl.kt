/*
 * Serves the activator's shared data requests from one singleton. Some calls go straight to the
 * core kit's activator instance. The rest build ApiParams from a pair in
 * ActivatorNetworkApiVersionManager and send them through loader, moreInfoRepository.repository or
 * cache.business. Category and gateway data live in two tiers: the fields of cache in memory, and
 * disk entries that ActivatorDataCache reads and writes by string key. getCache* methods try
 * memory first and fall back to disk, getMemoryCache* read memory only, and the setters write
 * both. Network results reach the caller's listener, at times through a wrapper listener that is
 * also handed cache.
 */
package unnamed

import com.alibaba.fastjson.JSON
import com.calverex.smart.activator.core.kit.ThingActivatorDeviceCoreKit
import com.calverex.smart.activator.core.kit.bean.CategoryLevelOneBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelThirdBean
import com.calverex.smart.activator.core.kit.bean.CategoryLevelTwoBean
import com.calverex.smart.activator.core.kit.bean.CategorySearchBean
import com.calverex.smart.activator.core.kit.bean.GatewayBriefBean
import com.calverex.smart.activator.core.kit.bean.GatewayPropertyBean
import com.calverex.smart.activator.core.kit.bean.LinkModeMiniProgramBean
import com.calverex.smart.activator.core.kit.bean.ScanActionBean
import com.calverex.smart.activator.core.kit.bean.SuccessDeviceMoreInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingGuideInfoBean
import com.calverex.smart.activator.core.kit.bean.ThingPidGuideInfoBean
import com.calverex.smart.activator.core.kit.inter.IThingActivatirCommonBiz
import com.calverex.smart.activator.core.kit.listener.IResultResponse
import com.calverex.smart.activator.core.kit.network.ActivatorNetworkApiVersionManager
import com.calverex.smart.android.base.ApiParams
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.cache.CachePolicy
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.home.sdk.bean.ConfigProductInfoBean
import com.calverex.smart.sdk.api.IThingDataCallback

import java.io.File

/**
 * Being an object, one instance and one cache are shared by every caller for the life of the
 * process, so clearing or setting cache here is seen everywhere.
 */
object ActivatorCommonBizImpl : IThingActivatirCommonBiz {
    @JvmField
    val cache = CategoryCache()
    @JvmField
    val loader = ActivatorBusiness()
    @JvmField
    val moreInfoRepository = DeviceMoreInfoRepository()

    init {
        // Runs on first access to the object, before any method body. getAllThirdLevelSearchData
        // and the getDeviceLevel* requests send through cache.business and depend on this
        // assignment.
        cache.business = CategoryListBusiness()
    }

    override fun getGuideInfo(productType: Int, listener: Business.ResultListener<ThingGuideInfoBean?>) {
        // The product type is the only post field, the session flag is set, and the reply is
        // parsed into ThingGuideInfoBean for the listener.
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.guidTipRequestPair.first,
                ActivatorNetworkApiVersionManager.guidTipRequestPair.second
            ).apply {
                setSessionRequire(true)
                setThrowCache(true)
                putPostData("type", productType)
            },
            ThingGuideInfoBean::class.java,
            listener
        )
    }

    override fun queryGatewayOfSubDevice(mac: String, listener: Business.ResultListener<GatewayBriefBean?>) {
        // Sets no session or cache flags, unlike most requests here; only the MAC is posted.
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.queryGatewayRequestPair.first,
                ActivatorNetworkApiVersionManager.queryGatewayRequestPair.second
            ).apply {
                putPostData("mac", mac)
            },
            GatewayBriefBean::class.java,
            listener
        )
    }

    override fun getSecurityConfig(callback: IResultResponse) {
        // The caller's IResultResponse is wrapped in SecurityConfigCallback, which passes the
        // result string and any error code and message through unchanged.
        ThingActivatorDeviceCoreKit.getActivatorInstance().getDeviceSecurityConfigs(
            SecurityConfigCallback(
                callback
            )
        )
    }

    override fun getProductInfo(
        productId: String?,
        version: String?,
        plugInfo: String?,
        callback: IThingDataCallback<ConfigProductInfoBean?>
    ) {
        ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getActivatorDeviceInfo(productId, version, plugInfo, callback)
    }

    override fun getTokenByRelation(homeId: Long, callback: IResultResponse) {
        // This overload and the uuid overload below wrap the same response in different adapters,
        // RelationTokenCallback and UuidTokenCallback.
        ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getActivatorToken(homeId, RelationTokenCallback(callback))
    }

    override fun getTokenByRelation(homeId: Long, uuid: String, callback: IResultResponse) {
        ThingActivatorDeviceCoreKit.getActivatorInstance()
            .getActivatorToken(homeId, uuid, UuidTokenCallback(callback))
    }

    override fun checkPidRelation(pid: String, pidId: String, callback: IResultResponse) {
        ThingActivatorDeviceCoreKit.getActivatorInstance()
            .checkPidRelation(pid, pidId, PidRelationCallback(callback))
    }

    override fun getMiniProgramPathByPid(pid: String, listener: Business.ResultListener<ArrayList<LinkModeMiniProgramBean?>?>) {
        loader.asyncArrayList(
            ApiParams(
                ActivatorNetworkApiVersionManager.linkmodeMiniProgramPair.first,
                ActivatorNetworkApiVersionManager.linkmodeMiniProgramPair.second
            ).apply {
                setSessionRequire(true)
                putPostData("productId", pid)
            },
            LinkModeMiniProgramBean::class.java,
            listener
        )
    }

    override fun getGatewayProperty(gwId: List<String>, listener: Business.ResultListener<List<GatewayPropertyBean?>?>) {
        // asyncArrayList parses each element as GatewayPropertyBean, and the list reaches the
        // caller through ActivatorBusiness.GatewayPropertyListener rather than directly.
        loader.asyncArrayList(
            ApiParams(
                ActivatorNetworkApiVersionManager.gatewayPropertyQueryPair.first,
                ActivatorNetworkApiVersionManager.gatewayPropertyQueryPair.second
            ).apply {
                // fastjson turns the list into one JSON array string, so ids a and b are posted as
                // ["a","b"] and an empty list as [].
                putPostData("gwIds", JSON.toJSONString(gwId))
            },
            GatewayPropertyBean::class.java,
            ActivatorBusiness.GatewayPropertyListener(listener)
        )
    }

    override fun autoBindSubDevice2Gateway(
        gwId: String,
        devIds: List<String>,
        callback: Business.ResultListener<Boolean?>?
    ) {
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.subDeviceAutoBindGateway.first,
                ActivatorNetworkApiVersionManager.subDeviceAutoBindGateway.second
            ).apply {
                putPostData("gwId", gwId)
                // devIds goes as a JSON array string like gwIds above, while the gateway id is
                // posted as plain text and the reply is parsed as a Boolean.
                putPostData("devIds", JSON.toJSONString(devIds))
            },
            Boolean::class.java,
            callback
        )
    }

    override fun getManualBindMiniProgramPath(callback: Business.ResultListener<String?>) {
        // Neither this nor getCommonServiceUrl posts data or sets flags; the reply body is parsed
        // as a String.
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.subDeviceManualBindMiniProgramPath.first,
                ActivatorNetworkApiVersionManager.subDeviceManualBindMiniProgramPath.second
            ),
            String::class.java,
            callback
        )
    }

    override fun getCommonServiceUrl(callback: Business.ResultListener<String>) {
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.commonServiceUrlRequestPair.first,
                ActivatorNetworkApiVersionManager.commonServiceUrlRequestPair.second
            ),
            String::class.java,
            callback
        )
    }

    override fun parseQrCode(code: String, listener: Business.ResultListener<ScanActionBean?>) {
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.parseQrCodeRequestPair.first,
                ActivatorNetworkApiVersionManager.parseQrCodeRequestPair.second
            ).apply {
                putPostData("code", code)
            },
            ScanActionBean::class.java,
            listener
        )
    }

    override fun getDeviceSuccessMoreInfo(
        productId: String,
        moreConfigFlag: Boolean,
        listener: Business.ResultListener<SuccessDeviceMoreInfoBean?>
    ) {
        // The memory key is productId followed by the flag's text, so product p1 with true looks
        // up p1true and the two flag values never share an entry.
        val bean = SuccessInfoMemoryCache.infoMap[productId + java.lang.Boolean.valueOf(moreConfigFlag)]
        if (bean != null) {
            // On a hit the listener is called at once on the caller's thread, with an empty
            // BusinessResponse and the first element of successDeviceMoreInfo as the third
            // argument, and no request is made.
            listener.onSuccess(BusinessResponse(),
                bean,
                ActivatorNetworkApiVersionManager.successDeviceMoreInfo.first)
        } else {
            // On a miss the request goes through moreInfoRepository's own request helper, not
            // loader, with both the product id and the flag posted.
            moreInfoRepository.repository.asyncRequest(
                ApiParams(
                    ActivatorNetworkApiVersionManager.successDeviceMoreInfo.first,
                    ActivatorNetworkApiVersionManager.successDeviceMoreInfo.second
                ).apply {
                    putPostData("productId", productId)
                    putPostData("moreConfigFlag", moreConfigFlag)
                },
                SuccessDeviceMoreInfoBean::class.java,
                listener
            )
        }
    }

    override fun cleanMemoryCache() {
        // Clears only the memory tier, so getCache* methods can still return disk data afterwards.
        // The category search file is left alone; cleanCategorySearchCache removes that.
        cache.level1List.clear()
        cache.level2Map.clear()
        cache.level3Map.clear()
        cache.cableGateway = null
        cache.wifiGateway = null
        cache.gatewayConfigureInfo = null
    }

    override fun cleanCategorySearchCache() {
        if (!"category_search_data_".isBlank()) {
            // Resolves the file path ActivatorDataCache uses for the search key and deletes that
            // file if it exists; a blank path skips deletion.
            val cacheFilePath = ActivatorDataCache.getCacheFilePath("category_search_data_")
            if (!cacheFilePath.isBlank()) {
                val file = File(cacheFilePath)
                if (file.exists()) {
                    // A false return from delete, or any Throwable, is not passed on; the method
                    // returns normally either way.
                    try {
                        if (!file.delete()) {
                            file.exists()
                        }
                    } catch (e: Throwable) {
                    }
                }
            }
        }
    }

    override fun getCategorySearchCacheData(): List<CategorySearchBean?>? {
        // Reads the same disk entry that cleanCategorySearchCache deletes and
        // getAllThirdLevelSearchData checks.
        return ActivatorDataCache.readListFromCache(CategorySearchBean::class.java, "category_search_data_")
    }

    override fun getAllThirdLevelSearchData(
        forceReload: Boolean?,
        callback: IResultResponse
    ) {
        val list =
            ActivatorDataCache.readListFromCache(CategorySearchBean::class.java, "category_search_data_")
        val isListEmpty = list.isNullOrEmpty()
        // Without a local copy the full list is fetched; otherwise the cached network response is preferred
        if (isListEmpty) {
            // Full-fetch branch: reload is posted as true, and the reply is parsed element by
            // element as CategorySearchBean and handed to SearchDataListener.
            cache.business.asyncArrayList(
                ApiParams(
                    ActivatorNetworkApiVersionManager.allThirdLevelDevicesRequestPair.first,
                    ActivatorNetworkApiVersionManager.allThirdLevelDevicesRequestPair.second
                ).apply {
                    setSessionRequire(true)
                    setThrowCache(true)
                    putPostData("reload", true)
                },
                CategorySearchBean::class.java,
                CategoryCache.SearchDataListener(callback)
            )
            // Returning here means each call sends exactly one of the two requests.
            return
        }
        // Cached branch: network-layer caching with CACHE_ELSE_NETWORK and a cache time of 86400,
        // reload posted as false, and the body kept as a raw String for CachedSearchDataListener.
        cache.business.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.allThirdLevelDevicesRequestPair.first,
                ActivatorNetworkApiVersionManager.allThirdLevelDevicesRequestPair.second
            ).apply {
                setSessionRequire(true)
                setEnableCache(true)
                setCachePolicy(CachePolicy.CACHE_ELSE_NETWORK)
                setCacheTime(86400)
                putPostData("reload", false)
            },
            String::class.java,
            CategoryCache.CachedSearchDataListener(
                callback
            )
        )
    }

    override fun getDeviceLevelFirstData(callback: IResultResponse) {
        // Makes the same queryCategoryList call as getDeafultDeviceListData, but with
        // CategoryLevelOneCacheListener instead of CategoryLevelOneListener; both wrappers get the
        // callback and cache.
        cache.business
            .queryCategoryList(CategoryLevelOneCacheListener(callback, cache))
    }

    override fun getDeviceLevelSecondData(
        levelOneCode: String,
        type: Int,
        callback: IResultResponse
    ) {
        // levelOneCode is handed to CategoryLevelTwoListener as well as posted. The read side keys
        // level2Map by levelOneCode alone, so type does not split memory entries.
        cache.business.asyncArrayList(ApiParams(
            ActivatorNetworkApiVersionManager.secondLevelDeviceListRequestPair.first,
            ActivatorNetworkApiVersionManager.secondLevelDeviceListRequestPair.second
        ).apply {
            setSessionRequire(true)
            setThrowCache(true)
            putPostData("levelOneCode", levelOneCode)
            putPostData("type", type)
        },
            CategoryLevelTwoBean::class.java,
            CategoryLevelTwoListener(
                levelOneCode,
                callback,
                cache
            )
        )
    }

    override fun getDeviceLevelThirdDetailData(
        type: Int,
        bizValue: String,
        callback: IResultResponse
    ) {
        // bizValue and type are posted as bizValue and bizType and also handed to
        // CategoryLevelThreeListener. The read side keys level 3 data as levelTwoCode plus type.
        cache.business.asyncRequest(ApiParams(
            ActivatorNetworkApiVersionManager.thirdLevelDeviceDetailRequestPair.first,
            ActivatorNetworkApiVersionManager.thirdLevelDeviceDetailRequestPair.second
        ).apply {
            setSessionRequire(true)
            setThrowCache(true)
            putPostData("bizValue", bizValue)
            putPostData("bizType", type)
        },
            CategoryLevelThirdBean::class.java,
            CategoryLevelThreeListener(
                bizValue,
                type,
                callback,
                cache
            )
        )
    }

    override fun getGuideInfoByPid(productId: String, listener: Business.ResultListener<ThingPidGuideInfoBean?>) {
        // Product id variant of getGuideInfo, with the reply parsed into ThingPidGuideInfoBean.
        loader.asyncRequest(
            ApiParams(
                ActivatorNetworkApiVersionManager.guideTipByPidRequestPair.first,
                ActivatorNetworkApiVersionManager.guideTipByPidRequestPair.second
            ).apply {
                setSessionRequire(true)
                setThrowCache(true)
                putPostData("productId", productId)
            },
            ThingPidGuideInfoBean::class.java,
            listener
        )
    }

    override fun getGuideInfoByGwId(gwId: String, listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean?>?>) {
        // Uses the same endpoint as requestCategoryLevelThirdBean but always posts gatewayPid,
        // even when it is empty.
        loader.asyncArrayList(
            ApiParams(
                ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair.first,
                ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair.second
            ).apply {
                setSessionRequire(true)
                setThrowCache(true)
                putPostData("gatewayPid", gwId)
            },
            CategoryLevelThirdBean::class.java,
            listener
        )
    }

    override fun getCacheFirstData(): List<CategoryLevelOneBean>? {
        // Returns the memory list if it holds anything, else reads disk key category_level_1. A
        // disk hit is not copied into level1List, so every call on an empty memory list reads disk
        // again.
        return if (cache.level1List.isNotEmpty()) {
            cache.level1List
        } else ActivatorDataCache.readListFromCache(
            CategoryLevelOneBean::class.java,
            "category_level_1"
        )
    }

    override fun getMemoryCacheFirstData(): List<CategoryLevelOneBean>? {
        // No disk fallback; after cleanMemoryCache this is an empty list.
        return cache.level1List
    }

    override fun getCacheSecondData(
        levelOneCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        // A missing or empty memory list counts as a miss. The disk key is category_level_2_ plus
        // the code, e.g. category_level_2_A1, and type plays no part in either key.
        val list = cache.level2Map[levelOneCode]
        if (list != null && list.isNotEmpty()) {
            return list
        }
        return ActivatorDataCache.readListFromCache(
            CategoryLevelTwoBean::class.java,
            "category_level_2_$levelOneCode"
        )
    }

    override fun getMemoryCacheSecondData(
        levelOneCode: String,
        type: Int
    ): List<CategoryLevelTwoBean>? {
        return cache.level2Map[levelOneCode]
    }

    override fun getCacheThirdDetailData(
        type: Int,
        levelTwoCode: String
    ): CategoryLevelThirdBean? {
        // The key joins levelTwoCode and type as text: code B2 with type 1 gives B21, used for
        // level3Map and for disk key category_level_3_B21.
        val key = levelTwoCode + type
        // The disk object is cast to CategoryLevelThirdBean?, so a null read passes through. A
        // disk hit is not stored back into level3Map.
        return cache.level3Map[key] ?: return ActivatorDataCache.readObjectFromCache(
            "category_level_3_$key"
        ) as CategoryLevelThirdBean?
    }

    override fun getMemoryCacheThirdDetailData(
        type: Int,
        levelTwoCode: String
    ): CategoryLevelThirdBean? {
        val key = levelTwoCode + type
        return cache.level3Map[key]
    }

    override fun getDeafultDeviceListData(callback: IResultResponse) {
        cache.business.queryCategoryList(CategoryLevelOneListener(callback, cache))
    }

    override fun getCacheWifiGatewayData(): CategoryLevelThirdBean? {
        // Memory first. On a miss the disk value is stored in wifiGateway so later calls skip
        // disk, but a null read stores null and the next call reads disk again.
        return if (cache.wifiGateway != null) {
            cache.wifiGateway
        } else {
            (ActivatorDataCache.readObjectFromCache(
                "wifi_gateway_type"
            ) as CategoryLevelThirdBean?).also { cache.wifiGateway = it }
        }
    }

    override fun getMemoryCacheWifiGatewayData(): CategoryLevelThirdBean? {
        return cache.wifiGateway
    }

    override fun setCacheWifiGatewayData(data: CategoryLevelThirdBean) {
        // Updates both tiers, using the same disk key the getter reads.
        cache.wifiGateway = data
        ActivatorDataCache.writeToCache(
            data,
            "wifi_gateway_type"
        )
    }

    override fun getCacheCableGatewayData(): CategoryLevelThirdBean? {
        // Same two-tier read as the Wi-Fi gateway getter, under key cable_gateway_type.
        return if (cache.cableGateway != null) {
            cache.cableGateway
        } else {
            (ActivatorDataCache.readObjectFromCache(
                "cable_gateway_type"
            ) as CategoryLevelThirdBean?).also { cache.cableGateway = it }
        }
    }

    override fun getMemoryCacheCableGatewayData(): CategoryLevelThirdBean? {
        return cache.cableGateway
    }

    override fun setCacheCableGatewayData(data: CategoryLevelThirdBean) {
        // Writes both tiers, like setCacheWifiGatewayData.
        cache.cableGateway = data
        ActivatorDataCache.writeToCache(
            data,
            "cable_gateway_type"
        )
    }

    override fun requestCategoryLevelThirdBean(
        gatewayPid: String?,
        productId: String?,
        listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>?>
    ) {
        // Each id is posted only when it is non-null and non-empty. With both missing, the request
        // carries no post fields beyond the flags.
        loader.asyncArrayList(
            ApiParams(
                ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair.first,
                ActivatorNetworkApiVersionManager.thirdDetailByGwIdRequestPair.second
            ).apply {
                setSessionRequire(true)
                setThrowCache(true)
                if (gatewayPid != null && gatewayPid.isNotEmpty()) {
                    putPostData("gatewayPid", gatewayPid)
                }
                if (productId != null && productId.isNotEmpty()) {
                    putPostData("productId", productId)
                }
            },
            CategoryLevelThirdBean::class.java,
            listener
        )
    }

    override fun requestGatewayConfigureInfoData(listener: Business.ResultListener<ArrayList<CategoryLevelThirdBean>?>) {
        // The list goes to the listener only; nothing here writes it to either cache tier.
        loader.asyncArrayList(
            ApiParams(
                ActivatorNetworkApiVersionManager.gatewayConfigInfoListRequestPair.first,
                ActivatorNetworkApiVersionManager.gatewayConfigInfoListRequestPair.second
            ).apply {
                setSessionRequire(true)
                setThrowCache(true)
            },
            CategoryLevelThirdBean::class.java,
            listener
        )
    }

    override fun getCacheGatewayConfigureInfoData(): List<CategoryLevelThirdBean>? {
        // Only null counts as a miss, so once an empty list is loaded from disk it is stored and
        // returned without further disk reads.
        return if (cache.gatewayConfigureInfo != null) {
            cache.gatewayConfigureInfo
        } else ActivatorDataCache.readListFromCache(
            CategoryLevelThirdBean::class.java,
            "gateway_configure_info_data"
        ).also { cache.gatewayConfigureInfo = it }
    }

    override fun setCacheGatewayConfigureInfoData(beanList: List<CategoryLevelThirdBean>) {
        // An empty list leaves both tiers unchanged, so earlier data survives an empty result.
        if (beanList.isEmpty()) {
            return
        }
        cache.gatewayConfigureInfo = beanList
        ActivatorDataCache.writeToCache(
            beanList,
            "gateway_configure_info_data"
        )
    }

    class SecurityConfigCallback(@JvmField val response: IResultResponse) :
        IThingDataCallback<String> {
        override fun onError(errorCode: String?, errorMessage: String?) {
            response.onError(
                errorCode,
                errorMessage
            )
        }

        override fun onSuccess(result: String) {
            response.onSuccess(result)
        }
    }
}
