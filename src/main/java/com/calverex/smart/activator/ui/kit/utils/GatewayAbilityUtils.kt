/*
 * Looks up, caches and formats what categories each gateway can take. fetchGatewayAbilityAsync
 * sorts the requested uuids into those with a fresh in-memory entry and those without. It asks the
 * device operator only for the missing ones, on one background thread, and stores each returned
 * result with a timestamp. It then posts the merged list to the main thread. isNoneSupportAbility
 * and getAbilityTextByUuId read only that cache, so they give false or an empty string until a
 * fetch has filled it, and again once an entry expires.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.sdk.os.ThingOSDevice
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.loge
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.R
import com.calverex.smart.activator.ui.kit.bean.DeviceGatewayBean
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.GatewayAvailableCategoryBean
import com.calverex.smart.widget.toast.ThingToastManager
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

/**
 * 网关能力工具类
 * 提供批量获取、内存缓存等功能
 */
object GatewayAbilityUtils {
    /**
     * Compared against availableCategoryEnum from the cache and abilityCategory on
     * DeviceGatewayBean; any other value counts as unrestricted and shows no text.
     */
    const val GATEWAY_ABILITY_SUPPORT_FIXED: String = "SUPPORT_FIXED"
    const val GATEWAY_ABILITY_SUPPORT_NONE: String = "SUPPORT_NONE"
    /**
     * Every callback from fetchGatewayAbilityAsync is posted through this handler, so callers
     * always receive results on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * A single thread runs cache lookups one after another, so two fetches never scan the cache at
     * the same time.
     */
    private val executorService = Executors.newSingleThreadExecutor()
    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms, which is one day.
     */
    private const val CACHE_EXPIRE_TIME = 24 * 60 * 60 * 1000L
    /**
     * Keyed by gateway uuid. Writes and removals always touch this map and cacheTimestampMap
     * together, so a cache entry and its timestamp stay paired.
     */
    private val memoryCache = ConcurrentHashMap<String, GatewayAvailableCategoryBean>()
    private val cacheTimestampMap = ConcurrentHashMap<String, Long>()
    /**
     * For FIXED, the category names are joined with commas and passed into the format string
     * inside parentheses; for example, names Light and Switch give the argument "Light,Switch".
     * NONE returns text prefixed with " | ".
     */
    private fun getDisplayTextFromAvailableCategory(bean: GatewayAvailableCategoryBean): String {
        return when (bean.availableCategoryEnum) {
            GATEWAY_ABILITY_SUPPORT_FIXED -> {
                "(" +
                        getString(R.string.act_gateway_limit_category, bean.firstCategoryInfos.mapNotNull { it.name }
                            .joinToString(",")) + ")"
            }

            GATEWAY_ABILITY_SUPPORT_NONE -> {
                " | ${getString(com.calverex.smart.activator.ui.kit.R.string.act_gateway_limit_support_none)}"
            }

            else -> {
                ""
            }
        }
    }

    /**
     * 批量获取网关能力信息
     * @param beanList 网关设备列表
     * @param callback 结果回调
     */
    fun fetchGatewayAbilityAsync(
        beanList: List<DeviceGatewayBean>?,
        callback: IThingResultCallback<List<GatewayAvailableCategoryBean>>?
    ) {
        logi("fetchGatewayAbilityAsync called with beanList size: ${beanList?.size}", "GatewayAbilityUtils")

        // A null callback also lands here; the safe call turns the posted block into a no-op.
        if (beanList.isNullOrEmpty() || callback == null) {
            mainHandler.post { callback?.onSuccess(ArrayList()) }
            return
        }

        // Beans without a uuid are dropped, so a list made only of such beans ends in the empty
        // result below.
        val uuidList = beanList.mapNotNull { it?.uuId }.toMutableList()

        if (uuidList.isEmpty()) {
            mainHandler.post { callback.onSuccess(ArrayList()) }
            return
        }

        // 异步处理批量请求
        executorService.execute {
            // Catches only exceptions thrown on the executor thread while the cache is read or the
            // request is issued; network errors reach InnerCallback.onError instead.
            try {
                // 1. 首先尝试从缓存获取结果
                val cachedResults = ArrayList<GatewayAvailableCategoryBean>()
                val missingUuids = ArrayList<String>()

                // Blank uuids are skipped completely; they are neither looked up nor requested.
                uuidList.forEach { uuid ->
                    if (TextUtils.isEmpty(uuid)) return@forEach

                    val cachedResult = getFromMemoryCache(uuid)
                    if (cachedResult != null) {
                        cachedResults.add(cachedResult)
                    } else {
                        missingUuids.add(uuid)
                    }
                }
                logd("cachedResults: $cachedResults", "GatewayAbilityUtils")
                // 如果缓存中有所有结果，直接返回
                if (missingUuids.isEmpty()) {
                    mainHandler.post { callback.onSuccess(cachedResults) }
                    return@execute
                }

                // 2. 缓存中没有的需要从网络请求
                logi("Requesting from network for UUIDs: $missingUuids", "GatewayAbilityUtils")
                // The result list holds cached entries first, then network entries, not the input
                // order. When the request fails, only the cached entries are returned.
                requestFromNetwork(missingUuids) { results ->
                    results.forEach { result ->
                        if (result == null) {
                            return@forEach
                        }
                        // Results without a uuid are still handed to the caller but are never
                        // cached.
                        val uuid = result.uuid
                        if (uuid != null) {
                            memoryCache[uuid] = result
                            cacheTimestampMap[uuid] = System.currentTimeMillis()
                            logd("Final results after network request uuid: ${result.uuid},Category: ${result.availableCategoryEnum}, CategoryInfos: ${result.firstCategoryInfos}", "GatewayAbilityUtils")
                        }
                    }
                    // 合并缓存结果和网络结果
                    cachedResults.addAll(results)
                    mainHandler.post { callback.onSuccess(cachedResults) }
                }
            } catch (e: Exception) {
                // The error code is always the literal "EXCEPTION".
                mainHandler.post { callback.onError("EXCEPTION", e.message ?: "Unknown error") }
            }
        }
    }

    /**
     * 从内存缓存获取
     */
    private fun getFromMemoryCache(uuid: String): GatewayAvailableCategoryBean? {
        val cacheEntry = memoryCache[uuid]
        return if (cacheEntry != null) {
            // A missing timestamp becomes 0, so the age is huge and the entry is dropped as
            // expired.
            val timestamp = cacheTimestampMap[uuid] ?: 0
            // For example, an entry stored at t=1000 is still valid at t=86,400,999 and expires at
            // t=86,401,000.
            if (System.currentTimeMillis() - timestamp < CACHE_EXPIRE_TIME) {
                cacheEntry
            } else {
                // 缓存过期，移除
                memoryCache.remove(uuid)
                cacheTimestampMap.remove(uuid)
                null
            }
        } else {
            null
        }
    }

    /**
     * 从网络请求数据
     */
    private fun requestFromNetwork(
        missingUuids: List<String>,
        callback: (List<GatewayAvailableCategoryBean>) -> Unit
    ) {
        val deviceOperator = ThingOSDevice.getDeviceOperator()
        // InnerCallback turns the SDK callback into the lambda, so failures arrive as an empty
        // list.
        deviceOperator.getGatewayAvailableCategory(missingUuids.toMutableList(), InnerCallback(callback))
    }

    /**
     * 检查网关是否支持指定的品类能力
     * @param bean 网关设备
     * @param abilityCode 品类编码
     * @return 是否支持
     */
    fun checkAbilitySupport(bean: DeviceGatewayBean, abilityCode: String?): Boolean {
        // A null code means no category is required, so every gateway passes.
        if (abilityCode == null) {
            return true
        }

        // When categoryInfos is empty, the result is false for any non-null code.
        val isContain = bean.categoryInfos.isNotEmpty() &&
                bean.categoryInfos.any { it.categoryCode == abilityCode }
        return isContain
    }

    /**
     * 清除所有缓存
     */
    fun clearAllCache() {
        memoryCache.clear()
        cacheTimestampMap.clear()
    }

    /**
     * 清除特定UUID的缓存
     */
    fun clearCache(uuid: String) {
        if (TextUtils.isEmpty(uuid)) return
        memoryCache.remove(uuid)
        cacheTimestampMap.remove(uuid)
    }

    /**
     * 弹出网关能力不支持的提示
     */
    fun showAbilityUnsupportedToast(context: Context) {
        val message = context.getString(R.string.act_gateway_limit_support_none_tip)
        ThingToastManager.newBuilder(context).content(message).show()
    }

    /**
     * 判断网关是否没有能力
     */
    fun isNoneSupportAbility(uuid: String?): Boolean {
        // Uncached, expired or null uuids all report false, meaning "not known to lack ability".
        return if(uuid == null) {
            false
        } else {
            val fromMemoryCache = getFromMemoryCache(uuid)
            return if (fromMemoryCache == null) false else  fromMemoryCache.availableCategoryEnum == GATEWAY_ABILITY_SUPPORT_NONE
        }
    }

    /**
     * 获取联网网关名称后面的网关能力适配提示
     */
    fun getAbilityTextByUuId(uuid: String?): String {
        if (uuid == null) {
            return ""
        }
        // Reading the cache can remove an expired entry as a side effect.
        val fromMemoryCache = getFromMemoryCache(uuid)
        return if (fromMemoryCache != null) {
            getDisplayTextFromAvailableCategory(fromMemoryCache)
        } else {
            ""
        }
    }

    /**
     * 根据网关设备的能力类型获取显示文案
     */
    fun getGatewayAbilityDisplay(bean: DeviceGatewayBean): String {
        // Uses the bean's own abilityCategory and categoryInfos instead of the cache, with the
        // same formatting rules as getDisplayTextFromAvailableCategory.
        return when (bean.abilityCategory) {
            GATEWAY_ABILITY_SUPPORT_FIXED -> {
                "(" +
                        getString(R.string.act_gateway_limit_category, bean.categoryInfos.mapNotNull { it.name }
                            .joinToString(",")) + ")"
            }

            GATEWAY_ABILITY_SUPPORT_NONE -> {
                " | ${getString(R.string.act_gateway_limit_support_none)}"
            }

            else -> {
                ""
            }
        }
    }

    private class InnerCallback(private val callback: (List<GatewayAvailableCategoryBean>) -> Unit) :IThingDataCallback<List<GatewayAvailableCategoryBean>> {
        override fun onSuccess(result: List<GatewayAvailableCategoryBean>?) {
            logi("network request success, results: $result", "GatewayAbilityUtils")
            // A null success result is treated the same as an empty one.
            callback(result ?: emptyList())
        }

        override fun onError(
            errorCode: String?,
            errorMessage: String?
        ) {
            loge("network request failed: $errorMessage", "GatewayAbilityUtils")
            // The error is logged and then turned into an empty list, so the fetch still completes
            // successfully.
            callback(emptyList())
        }
    }
}
