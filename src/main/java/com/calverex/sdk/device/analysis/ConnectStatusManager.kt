/*
 * Reconciles cloud-online flags and data-point values between a freshly fetched device bean and
 * its cached counterpart, and sends a throttled connect-status report per device. Behaviour is
 * driven by a JSON config string read reflectively at init; its keys enable_online_overwrite and
 * enable_connect_report are read directly, and the same string is parsed into DpBuriedConfig for
 * DP merging. reportConnectStatus queues a devId, records it in cachedConnectDevIds so it is not
 * queued again, and starts a 2-second Timer. Each tick posts reportPendingDevs to the main thread,
 * which sends the queue in batches of 30 and stops the timer once the queue is empty.
 * removeDevConnectCacheStatus and clearStatus let a device be reported again.
 */
package com.calverex.sdk.device.analysis

import com.alibaba.fastjson.JSON
import com.calverex.sdk.device.ConnectStatusReporter
import com.calverex.sdk.device.DeviceCacheProvider
import com.calverex.sdk.device.ProductCacheManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.common.utils.MainThreadPoster
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.tangram.api.ThingConfig
import com.calverex.smart.home.sdk.bean.DeviceBizPropBean
import com.calverex.smart.interior.device.bean.DeviceRespBean
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

object ConnectStatusManager {
    /**
     * Both the initial delay and the repeat period of the report timer.
     */
    const val reportIntervalMillis: Long = 2000
    private var connectStatusReporter: ConnectStatusReporter? = null
    const val TAG = "ConnectStatusManager"
    /**
     * Devices already queued for a connect report. It is assigned in init, is not thread-safe, and
     * is only shrunk by removeDevConnectCacheStatus and clearStatus.
     */
    private var cachedConnectDevIds: MutableList<String>
    /**
     * Parsed lazily on the first DP merge and then reused. While it is null, the next merge parses
     * the config again.
     */
    private var dpBuriedConfig: DpBuriedConfig? = null
    /**
     * Raw JSON from the config lookup. It stays null if the reflective load fails.
     */
    private var sdkControlConfig: String? = null
    private var reportTimer: Timer? = null
    /**
     * Guards against starting a second Timer. It is cleared by reportPendingDevs on an empty queue
     * and by clearStatus.
     */
    private var reportTimerRunning = false
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Copy-on-write, so the Timer-posted drain can read and remove entries while callers keep
     * adding.
     */
    private val pendingReportDevIds: CopyOnWriteArrayList<String> = CopyOnWriteArrayList()

    /**
     * Runs asynchronously, so any change to newRespBean lands after this returns. It only ever
     * rewrites the new bean to keep the old online flag, and only when the new connect time is
     * strictly older.
     */
    fun updateDevCloudOnline(
        newRespBean: DeviceRespBean?,
        oldDevRespBean: DeviceRespBean?
    ) {
        if (newRespBean == null || oldDevRespBean == null) {
            return
        }
        scope.launch {
            val devId = newRespBean.devId
            L.i(
                TAG,
                "updateDevCloudOnline devId:$devId isOnline:${newRespBean.isCloudOnline()} from atop."
            )
            // Read once into a local so a concurrent reload cannot change the value between the
            // check and the parse.
            val sdkControl: String? = sdkControlConfig
            if (sdkControl.isNullOrEmpty()) {
                L.i(
                    TAG,
                    "[updateDevCloudOnline] sdkControlConfig is empty, directly updates the cache online status.",
                )
                // With no config the new bean is left exactly as fetched.
                return@launch
            }
            val jsonObject = JSON.parseObject(sdkControl)
            if (jsonObject != null && jsonObject.containsKey("enable_online_overwrite") &&
                jsonObject.getBoolean("enable_online_overwrite")
            ) {
                val bizPropBean: DeviceBizPropBean? = oldDevRespBean.deviceBizPropBean
                if (bizPropBean == null) {
                    L.w(
                        TAG,
                        "[updateDevCloudOnline] DeviceBizPropBean is empty, directly updates the cache online status.",
                    )
                    return@launch
                }
                val goOnlineTime: Long = bizPropBean.getCloudConnectLastUpdateTime()
                try {
                    val isOnline: Boolean = oldDevRespBean.isCloudOnline
                    val newOnline: Boolean = newRespBean.isCloudOnline()
                    // If both beans agree, there is nothing to reconcile and the timestamps are
                    // left alone.
                    if (isOnline == newOnline) {
                        L.w(TAG, "[updateDevCloudOnline] no need update $devId")
                        return@launch
                    }
                    val newBizPropBean: DeviceBizPropBean? = newRespBean.deviceBizPropBean
                    if (newBizPropBean != null) {
                        var connectLastUpdateTime: Long =
                            newBizPropBean.getCloudConnectLastUpdateTime()
                        // A missing or zero connect time falls back to activation time. For
                        // example, activeTime 1500 becomes 1500000 ms before the comparison.
                        if (connectLastUpdateTime <= 0) {
                            L.i(TAG, "Use activation time as go-on time.")
                            // 服务端返回的秒，此处时间戳的单位是毫秒
                            connectLastUpdateTime = newRespBean.activeTime * 1000
                        }
                        // The new state is rejected only when its connect time is strictly earlier
                        // than the cached one. The old online flag is kept together with the
                        // cached connect time.
                        if (connectLastUpdateTime < goOnlineTime) {
                            L.i(
                                TAG,
                                "[updateDevCloudOnline]$devId fix cloudOnline: " +
                                    "${newRespBean.isCloudOnline()} ==> ${oldDevRespBean.isCloudOnline()}"
                            )
                            newRespBean.setCloudOnline(
                                oldDevRespBean.isCloudOnline
                            )
                            // Keeps the flag and its timestamp consistent, so a later comparison
                            // sees the older connect time that justified the old flag.
                            newBizPropBean.setCloudConnectLastUpdateTime(goOnlineTime)
                        } else {
                            L.w(
                                TAG,
                                "[updateDevCloudOnline] no need fix $devId",
                            )
                        }
                    }
                } catch (e: Throwable) {
                    L.e(TAG, "[updateDevCloudOnline] updateDeviceOnlineTime error: ${e.message}")
                }
                return@launch
            }
            L.i(
                TAG,
                "[updateDevCloudOnline] enable_online_overwrite is false, directly updates the cache online status.",
            )
        }
    }

    private fun startReportTimer() {
        if (reportTimerRunning) {
            return
        }
        reportTimerRunning = true
        // A cancelled java.util.Timer cannot be rescheduled, so a fresh Timer is built on every
        // start.
        reportTimer = Timer().apply {
            schedule(ReportTimerTask(), reportIntervalMillis, reportIntervalMillis)
        }
    }

    /**
     * Also asynchronous. Depending on the comparisons below, it mutates newRespBean's dps and
     * dpsTime maps in place.
     */
    fun mergeDeviceRespBeanDps(
        newRespBean: DeviceRespBean?,
        oldDevRespBean: DeviceRespBean?
    ) {
        if (newRespBean == null || oldDevRespBean == null) {
            return
        }
        scope.launch {
            if (dpBuriedConfig == null) {
                dpBuriedConfig = JSON.parseObject(getOrLoadSdkControlConfig(), DpBuriedConfig::class.java)
            }

            val enableDpOverwrite: Boolean? = dpBuriedConfig?.enableDpOverwrite()
            if (enableDpOverwrite != true) {
                return@launch
            }

            // The merge is skipped for products not found in ProductCacheManager under the
            // id/version key.
            val newProductBean = ProductCacheManager.getInstance()
                .getProduct(
                    ProductCacheManager.buildProductKey(
                        newRespBean.getProductId(),
                        newRespBean.getProductVer()
                    )
                ) ?: return@launch

            val oldDpsTime = oldDevRespBean.getDpsTime()
            val oldDps = oldDevRespBean.getDps()
            val newDps = newRespBean.getDps()
            val newDpsTime = newRespBean.getDpsTime()

            L.i(
                TAG,
                "updateDpsByDpsTime before dps: $newDps",
            )

            // All four maps must be present. A null on either side means there is no pair to
            // compare.
            if (newDps == null || newDpsTime == null || oldDpsTime == null || oldDps == null) {
                return@launch
            }

            // 是否使用缓存的DPS数据源
            if (newDps.isEmpty()) {
                // Cached times are copied only when the new times are also empty, so non-empty new
                // times are never replaced by this branch.
                if (newDpsTime.isEmpty() && !oldDpsTime.isEmpty()) {
                    L.i(TAG, "updateDpsTime use cache data.")
                    newRespBean.setDpsTime(oldDpsTime)
                }
                if (!oldDps.isEmpty()) {
                    L.i(TAG, "updateDps use cache data.")
                    newRespBean.setDps(oldDps)
                }
                return@launch
            }

            // 不使用缓存数据源, 更新以时间轴为准
            for ((key, oldDpValue) in oldDps) {
                try {

                    val newDpTime = newDpsTime[key] ?: 0L
                    val oldDpTime = oldDpsTime[key] ?: 0L

                    // 校验DPS的时间因子，是否为最新的数据源
                    // 若缓存的数据时间比新的数据时间晚，则使用缓存的数据，否则使用接口返回的数据
                    // 注意: DPS数据和时间应是成对出现的, 如果只有一个为0，或其他异常数值，则当做异常数据
                    if (oldDpTime <= 0 || newDpTime <= 0 ||
                        newDpTime / 1000 >= oldDpTime / 1000
                    ) {
                        continue
                    }

                    // 替换缓存DPS数据
                    newDps[key] = oldDpValue
                    // 替换缓存DPS时间
                    newDpsTime[key] = oldDpTime
                } catch (e: Throwable) {
                    L.e(TAG, "updateDpsByDpsTime error: ${e.message}")
                }
            }

            L.i(TAG, "updateDpsByDpsTime after dps: $newDps")
        }
    }

    private fun cacheDevConnectStatus(devId: String) {
        cachedConnectDevIds.add(devId)
    }

    /**
     * Defaults to false when the config is absent, lacks the key, or fails to parse, so reporting
     * is opt-in.
     */
    private fun isConnectReportEnabled(): Boolean {
        var devBuriedEnabled = false
        return try {
            if (!sdkControlConfig.isNullOrEmpty()) {
                val jsonObject = JSON.parseObject(sdkControlConfig)
                if (jsonObject != null && jsonObject.containsKey("enable_connect_report")
                ) {
                    devBuriedEnabled = jsonObject.getBoolean("enable_connect_report")
                }
            }
            devBuriedEnabled
        } catch (e: Throwable) {
            false
        }
    }

    private fun loadConfig() {
        try {
            // ThingConfig is called reflectively
            val pathConfig = ThingConfig::class.java
                .getMethod("path", String::class.java)
                .invoke(null, "sdk:control")
            val value = ThingConfig::class.java
                .getMethod("valueString", String::class.java, String::class.java)
                .invoke(pathConfig, "dp_buried", "") as String
            L.i(TAG, "loadConfig value: $value")
            sdkControlConfig = value
        } catch (e: Exception) {
            // On failure the previous sdkControlConfig is left untouched. That can leave it null,
            // so getOrLoadSdkControlConfig retries.
            L.e(TAG, "loadConfig error: $e")
        }
    }

    fun shouldReportConnectStatus(devId: String): Boolean {
        if (!isConnectReportEnabled()) {
            return false
        }
        // For both branches the result equals "not yet cached". An empty list simply contains
        // nothing.
        return if (cachedConnectDevIds.isEmpty()) {
            true
        } else {
            !cachedConnectDevIds.contains(devId)
        }
    }

    fun reportConnectStatus(devId: String, from: Int) {
        // Because the id is cached on the first call, a device is queued at most once until its
        // entry is removed or cleared.
        if (!shouldReportConnectStatus(devId)) {
            L.i(
                TAG,
                "connectStatusReport It has already been reported during the app declaration period and will not be reported again. $devId",
            )
            return
        }
        pendingReportDevIds.add(devId)
        L.i(TAG, "connectStatusReport,devId = $devId,from = $from")
        cacheDevConnectStatus(devId)
        // Safe to call on every report. It returns early while a timer is already running.
        startReportTimer()
    }

    /**
     * Applies a pushed online change directly to the cached bean, on the caller's thread. It
     * accepts the change only when updateTime is strictly newer than the stored connect time. For
     * example, a stored time of 100 with an update at 100 leaves the flag unchanged.
     */
    fun updateDevCloudOnline(devId: String, isOnline: Boolean, updateTime: Long) {
        val cacheDevRespBean = DeviceCacheProvider.getInstance().getDevRespBean(devId)
        if (cacheDevRespBean == null) {
            L.e(TAG, "[updateDevCloudOnline] cacheDevRespBean is empty, devId: $devId")
            return
        }
        // A null config is handled by the elvis branch at the end, and an empty one here. In both
        // cases the flag is set unconditionally.
        sdkControlConfig?.let {
            if (it.isEmpty()) {
                L.i(
                    TAG,
                    "[updateDevCloudOnline] sdkControlConfig is empty, directly updates the cache online status.",
                )
                cacheDevRespBean.setCloudOnline(isOnline)
                return
            }
            val jsonObject = JSON.parseObject(it)
            if (jsonObject != null && jsonObject.containsKey("enable_online_overwrite") &&
                jsonObject.getBoolean("enable_online_overwrite")
            ) {
                val bizPropBean = cacheDevRespBean.deviceBizPropBean
                if (bizPropBean == null) {
                    L.w(
                        TAG,
                        "[updateDevCloudOnline] DeviceBizPropBean is empty, directly updates the cache online status.",
                    )
                    cacheDevRespBean.setCloudOnline(isOnline)
                    return
                }
                val goOnlineTime: Long = bizPropBean.getCloudConnectLastUpdateTime()
                try {
                    if (cacheDevRespBean.isCloudOnline() == isOnline) {
                        L.w(TAG, "[updateDevCloudOnline] no need update $devId")
                        // When the flag already matches, only the timestamp moves to updateTime,
                        // whether it is earlier or later than the stored time.
                        bizPropBean.setCloudConnectLastUpdateTime(updateTime)
                        return
                    }

                    if (goOnlineTime < updateTime) {
                        L.i(
                            TAG,
                            "[updateDevCloudOnline]$devId fix cloudOnline: " +
                                "${cacheDevRespBean.isCloudOnline()} ==> $isOnline"
                        )
                        cacheDevRespBean.setCloudOnline(isOnline)
                        bizPropBean.setCloudConnectLastUpdateTime(updateTime)
                    } else {
                        L.w(TAG, "[updateDevCloudOnline] no need fix $devId")
                    }
                } catch (e: Throwable) {
                    L.e(TAG, "[updateDevCloudOnline] updateDeviceOnlineTime error: ${e.message}")
                }
            } else {
                L.i(
                    TAG,
                    "[updateDevCloudOnline] enable_online_overwrite is false, directly updates the cache online status.",
                )
                cacheDevRespBean.setCloudOnline(isOnline)
            }
        } ?: L.i(
            TAG,
            "[updateDevCloudOnline] sdkControlConfig is empty, directly updates the cache online status.",
        ).also {
            cacheDevRespBean.setCloudOnline(isOnline)
        }
    }

    fun removeDevConnectCacheStatus(devId: String) {
        // Removes a single occurrence. reportConnectStatus never adds duplicates, so one removal
        // is enough.
        if (cachedConnectDevIds.isNullOrEmpty() || devId.isEmpty()) {
            return
        }
        if (cachedConnectDevIds.contains(devId)) {
            L.i(TAG, "removeDevConnectCacheStatus $devId")
            cachedConnectDevIds.remove(devId)
        }
    }

    /**
     * Runs on the main thread through ReportTimerTask. An empty queue is the only condition that
     * stops the timer.
     */
    private fun reportPendingDevs() {
        if (pendingReportDevIds.isEmpty()) {
            reportTimerRunning = false
            reportTimer?.cancel()
            return
        }

        val total = pendingReportDevIds.size
        L.i(TAG, "connectStatusReport,start report reportDevLists size= $total")
        if (connectStatusReporter == null) {
            connectStatusReporter = ConnectStatusReporter()
        }

        // Takes a snapshot so that ids queued while this batch is sent remain for the next tick
        // instead of being dropped.
        val reportDevIds = ArrayList(pendingReportDevIds)
        // For example, 65 pending ids give chunks of 30, 30 and 5, which means three report calls.
        val reportDevLists: List<List<String>> = reportDevIds.chunked(30)

        // Removes every occurrence of the snapshot ids from the live queue.
        pendingReportDevIds.removeAll(reportDevIds.toSet())
        for (reportDevList in reportDevLists) {
            // Each batch is sent as a JSON array string. The same string is kept in the callback
            // for logging.
            val devIds = JSON.toJSONString(reportDevList)
            connectStatusReporter?.report(
                devIds,
                ConnectStatusReportCallback(devIds)
            )
        }
    }

    fun clearStatus() {
        // When nothing is cached, this returns before the timer or reporter are touched.
        if (cachedConnectDevIds.isNullOrEmpty()) {
            return
        }
        val count = cachedConnectDevIds.size
        L.i(TAG, "clearStatus $count")
        cachedConnectDevIds.clear()
        // Dropped here so the next drain builds a new reporter.
        connectStatusReporter = null
        reportTimer?.cancel()
        reportTimer = null
        reportTimerRunning = false
    }

    /**
     * Only logs the outcome. A failed batch is not put back into the queue, and its ids stay in
     * cachedConnectDevIds.
     */
    private class ConnectStatusReportCallback(private val devIds: String) :
        Business.ResultListener<Boolean> {

        override fun onFailure(
            bizResponse: BusinessResponse?,
            bizResult: Boolean?,
            apiName: String?
        ) {
            L.e(
                TAG,
                "connectStatusReport onFailure,devIds = $devIds code = ${bizResponse?.errorCode}",
            )
        }

        override fun onSuccess(
            bizResponse: BusinessResponse?,
            bizResult: Boolean?,
            apiName: String?
        ) {
            L.i(
                TAG,
                "connectStatusReport onSuccess,devIds = $devIds unreported size: ${pendingReportDevIds.size}",
            )
        }
    }

    private class ReportTimerTask : TimerTask() {
        override fun run() {
            // Hands the work from the Timer thread to the main thread, so draining and the report
            // calls run there.
            MainThreadPoster.INSTANCE.post { reportPendingDevs() }
        }
    }

    /**
     * Reloads the config only when it is null or empty. A loaded non-empty value is never
     * refreshed.
     */
    private fun getOrLoadSdkControlConfig(): String? {
        if (sdkControlConfig.isNullOrEmpty()) {
            loadConfig()
        }
        return sdkControlConfig
    }

    init {
        // Runs once, when the object is first accessed.
        loadConfig()
        cachedConnectDevIds = mutableListOf()
    }
}
