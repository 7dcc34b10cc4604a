/*
 * Runs one Wi-Fi AP scan per call through WifiScanHelper and ends it by a result, an error, a
 * timeout or a cancel. Each request gets an ID, an entry in inFlight and an AtomicBoolean;
 * whichever path first flips that flag wins, and later paths return without calling back. Results,
 * errors and timeouts reach the Callback on the main thread, either posted or run by the
 * main-thread handler. Each scan first stops any running underlying scan, even one started by an
 * earlier request.
 */
package com.calverex.smart.activator.ui.kit.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.activator.core.kit.bean.ThingActiveWifiInfoBean
import com.calverex.smart.activator.core.kit.utils.logi
import com.calverex.smart.android.common.scanhelper.WifiScanHelper
import com.calverex.smart.android.common.scanhelper.bean.WifiScanBean
import com.calverex.smart.sdk.ThingSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

object ApHotspotScanUtil {

    private const val TAG = "ApHotspotScanUtil"

    /**
     * 扫描控制句柄，用于取消扫描
     */
    class Handle(
      internal val  requestId: Long,
    )

    /**
     * Pairs the completion flag with its timeout task so that the scan callbacks and cancel can
     * remove the pending timeout.
     */
    data class RequestState(
        val completed: AtomicBoolean,
        val timeoutRunnable: Runnable,
    )

    /**
     * 扫描结果回调接口
     */
    interface Callback {
        fun onSuccess(prefixMatched: List<ThingActiveWifiInfoBean>, raw: List<WifiScanBean>)
        fun onTimeout()
        fun onError(errorCode: String?, errorMessage: String?)
    }

    /**
     * IDs start at 1 and grow by one per scan call that gets past the null-context check.
     */
    private val requestIdGen = AtomicLong(0L)
    private val inFlight = ConcurrentHashMap<Long, RequestState>()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * 启动 Wi-Fi AP 热点扫描
     *
     * @param context     上下文
     * @param timeoutMs   扫描超时（毫秒），超时后会调用超时回调
     * @param scanType    扫描类型
     * @param callback    扫描结果/超时/错误回调
     * @return            返回扫描控制句柄，用于取消请求；context 为空时返回 null
     */
    fun scan(
        context: Context?,
        timeoutMs: Long = 5_000L,
        scanType: Int = 5,
        callback: Callback,
    ): Handle? {
        // With a null context, onError runs at once on the calling thread and no request ID is
        // used.
        if (context == null) {
            callback.onError("INVALID_CONTEXT", "context is null")
            return null
        }

        // 生成本次请求 ID，用于幂等标识
        val requestId = requestIdGen.incrementAndGet()
        val completed = AtomicBoolean(false)

        val handle = Handle(requestId)
        //先停止之前的扫描操作
        WifiScanHelper.getInstance().stopScan()
        // 添加超时操作
        val timeoutRunnable = Runnable {
            // Only the first path to set completed goes on, so a timeout that races a late result
            // calls back only once.
            if (completed.compareAndSet(false, true)) {
                inFlight.remove(requestId)
                logi("scan timeout, rid=$requestId", TAG)
                WifiScanHelper.getInstance().stopScan()
                callback.onTimeout()
            }
        }
        inFlight[requestId] = RequestState(completed, timeoutRunnable)
        // 超时任务投递到主线程
        handler.postDelayed(timeoutRunnable, timeoutMs.coerceAtLeast(0))

        // 开始扫描热点
        logi("start scan Ap", TAG)
        val startTs = System.currentTimeMillis()

        val scanCallback = object : IThingDataCallback<List<WifiScanBean>> {
            override fun onSuccess(result: List<WifiScanBean>?) {
                // Removing first means that a request already finished by timeout or cancel finds
                // no state and returns silently.
                val state = inFlight.remove(requestId) ?: return
                if (!state.completed.compareAndSet(false, true)) return
                handler.removeCallbacks(state.timeoutRunnable)
                logi("scan finished, rid=$requestId, cost=${System.currentTimeMillis() - startTs}ms", TAG)
                // A null scan result becomes an empty raw list.
                val raw = result.orEmpty()
                val prefixMatched = ArrayList<ThingActiveWifiInfoBean>()
                handler.post { callback.onSuccess(prefixMatched, raw) }
            }

            override fun onError(errorCode: String?, errorMessage: String?) {
                val state = inFlight.remove(requestId) ?: return
                if (!state.completed.compareAndSet(false, true)) return
                handler.removeCallbacks(state.timeoutRunnable)
                logi("scan error, rid=$requestId, code=$errorCode", TAG)
                handler.post { callback.onError(errorCode, errorMessage) }
            }
        }

        // 启动扫描
        WifiScanHelper.getInstance()
            .startScanWithType(
                ThingSdk.getApplication().applicationContext,
                scanType,
                scanCallback
            )
        // The handle is returned after the scan starts; the passed context is only checked for
        // null, because the scan itself uses the application context.
        return handle
    }

    /**
     * 取消一次扫描请求
     *
     * - 标记为已完成，后续回调将被忽略
     * - 移除超时兜底任务并释放资源
     * - 停止底层扫描
     */
    fun cancel(handle: Handle?) {
        if (handle == null) return
        // An unknown or already finished handle finds no state, so only the underlying scan is
        // stopped.
        val state = inFlight.remove(handle.requestId)
        if (state != null) {
            state.completed.compareAndSet(false, true)
            handler.removeCallbacks(state.timeoutRunnable)
        }
        // 主动停止底层扫描，避免后续持续回调触发
        logi("cancel rid=${handle.requestId}", TAG)
        // Runs even when the request had already ended, so it stops whatever underlying scan is
        // running at that moment.
        WifiScanHelper.getInstance().stopScan()
    }

}
