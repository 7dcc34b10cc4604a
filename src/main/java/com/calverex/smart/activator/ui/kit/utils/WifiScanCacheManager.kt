/*
 * Caches the latest transformed Wi-Fi list for three seconds and funnels concurrent requests into
 * a single SDK scan. requestWifiList either posts the cached list, or queues the callback and, if
 * no scan is running, registers sdkCallback and starts one. A successful result is transformed and
 * stored, while an error re-delivers the old cache. In both cases dispatch passes a snapshot of
 * the queued callbacks to the main thread and resets the scanning flag.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.utils.logd
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.activator.ui.kit.bean.WifiPopItem
import com.calverex.smart.android.common.scanhelper.SmartWifiScanManager
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.api.IThingDataCallback
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object WifiScanCacheManager {
    private const val TAG = "WifiScanCacheManager"
    private const val CACHE_TTL_MS = 3_000L

    private val mainHandler = Handler(Looper.getMainLooper())
    private val pendingCallbacks = CopyOnWriteArrayList<(List<WifiPopItem.WifiItem>) -> Unit>()
    private val scanning = AtomicBoolean(false)

    @Volatile
    private var lastResult: List<WifiPopItem.WifiItem> = emptyList()

    @Volatile
    private var lastUpdateAt: Long = 0L

    @Volatile
    private var appContextForTransform: Context? = null

    private val sdkCallback = object : IThingDataCallback<List<WifiScanBean>> {
        override fun onError(errorCode: String?, errorMessage: String?) {
            logd("$TAG onError errorCode=$errorCode, errorMessage=$errorMessage", TAG)
            // On error the previous list is delivered without touching lastUpdateAt, so the cache
            // age stays the same.
            dispatch(getCache())
        }

        override fun onSuccess(result: List<WifiScanBean>?) {
            logd("$TAG onSuccess result size = ${result?.size}", TAG)
            val context = appContextForTransform
            if (context == null) {
                dispatch(getCache())
                return
            }
            val transformed = WifiItemTransformUtils.transformWifiScanBean(context, result)
            updateCacheAndDispatch(transformed)
        }
    }

    fun isCacheValid(now: Long = System.currentTimeMillis()): Boolean {
        // An empty list is never valid. Otherwise the age must be at most CACHE_TTL_MS: a list
        // updated at 10000 ms is still valid at 13000 but not at 13001.
        return lastResult.isNotEmpty() && now - lastUpdateAt <= CACHE_TTL_MS
    }

    fun requestWifiList(
        activity: Activity,
        forceRefresh: Boolean = false,
        callback: (List<WifiPopItem.WifiItem>) -> Unit
    ) {
        appContextForTransform = activity.applicationContext

        val now = System.currentTimeMillis()
        if (!forceRefresh && isCacheValid(now)) {
            val cached = lastResult
            mainHandler.post { callback.invoke(cached) }
            return
        }

        // The callback is queued before the scanning check, so a request that arrives during a
        // scan is answered with that scan's result.
        pendingCallbacks.add(callback)
        // 当前有扫描正在进行中时不重复触发，结果返回后会统一分发给 pendingCallbacks。
        if (!scanning.compareAndSet(false, true)) {
            return
        }

        SmartWifiScanManager.removeWifiScanListener(sdkCallback)
        SmartWifiScanManager.addWifiScanListener(sdkCallback)
        logi("$TAG startScan(forceRefresh=$forceRefresh)")
        SmartWifiScanManager.startScan(activity)
    }

    private fun updateCacheAndDispatch(items: List<WifiPopItem.WifiItem>) {
        lastResult = items
        lastUpdateAt = System.currentTimeMillis()
        dispatch(items)
    }

    private fun dispatch(items: List<WifiPopItem.WifiItem>) {
        // Copying and then clearing before the post means callbacks queued after this point wait
        // for the next scan. Resetting scanning lets the next request start that scan.
        val callbacks = pendingCallbacks.toList()
        pendingCallbacks.clear()
        scanning.set(false)
        mainHandler.post {
            runPendingCallbacks(callbacks, items)
        }
    }

    private fun runPendingCallbacks(
        callbacks: List<(List<WifiPopItem.WifiItem>) -> Unit>,
        items: List<WifiPopItem.WifiItem>
    ) {
        // 单个回调异常不影响其余回调
        callbacks.forEach { pendingCallback ->
            runCatching {
                pendingCallback.invoke(items)
            }
        }
    }

    fun clearCache() {
        // With an empty list and a zero timestamp, isCacheValid returns false, so the next request
        // starts a scan.
        lastResult = emptyList()
        lastUpdateAt = 0L
    }

    fun getCache(): List<WifiPopItem.WifiItem> = lastResult
}
