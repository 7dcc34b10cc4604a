/*
 * Times the phases of a stream connection and reports them as one log event. Each start/end method
 * stamps SystemClock.elapsedRealtime() into the shared metrics object. connectEnd is the trigger:
 * it computes the cost and calls report, but only if connectStart ran first. report turns each
 * complete start/end pair into milliseconds and leaves out any phase whose pair is missing.
 */
package com.calverex.sdk.aistream.helper

import android.os.SystemClock
import com.calverex.sdk.aistream.bean.ConnectMetrics
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.aistream.ThingStreamConnectInfo
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.log.IThingLogPlugin

class ConnectMetricsHelper {
    val metrics: ConnectMetrics = ConnectMetrics()

    fun atopEnd(atopInfo: ThingStreamConnectInfo) {
        metrics.atopEnd = SystemClock.elapsedRealtime()

        // 提取 domain 信息
        if (atopInfo.domains != null && atopInfo.domains.isNotEmpty()) {
            // Only the first domain is kept, and a null or empty list is recorded as "unknown";
            // the host below follows the same rule.
            metrics.domain = atopInfo.domains[0]
        } else {
            metrics.domain = "unknown"
        }

        // 提取 host 信息
        if (atopInfo.hosts != null && atopInfo.hosts.isNotEmpty()) {
            metrics.host = atopInfo.hosts[0]
        } else {
            metrics.host = "unknown"
        }

        // 提取 clientType
        metrics.clientType = atopInfo.clientType
    }

    fun atopStart() {
        metrics.atopStart = SystemClock.elapsedRealtime()
    }

    fun connectEnd() {
        metrics.connectEnd = SystemClock.elapsedRealtime()

        // 计算连接耗时
        if (metrics.connectStart != null) {
            // For example, a start of 1000 and an end of 1450 give a cost of 450. Without an
            // earlier connectStart, the end time is stored but no cost is set and nothing is
            // reported.
            metrics.cost = (metrics.connectEnd!! - metrics.connectStart!!).toInt()
            // 计算完成后立即触发上报
            report()
        }
    }

    fun connectStart() {
        metrics.connectStart = SystemClock.elapsedRealtime()
    }

    /**
     * 上报连接相关指标
     */
    fun report() {
        val loggerPlugin = PluginManager.service(IThingLogPlugin::class.java)
        // With no log plugin registered, the metrics are dropped without any log line.
        if (loggerPlugin != null) {
            try {
                val data = HashMap<String, Any?>()
                data["username"] = metrics.username
                data["host"] = metrics.host
                data["client_type"] = metrics.clientType

                // 计算各阶段耗时
                if (metrics.connectStart != null && metrics.connectEnd != null) {
                    // This is recomputed here as a Long instead of being read from the Int cost
                    // field.
                    data["cost"] = metrics.connectEnd!! - metrics.connectStart!!
                }

                if (metrics.atopStart != null && metrics.atopEnd != null) {
                    data["time_atop"] = metrics.atopEnd!! - metrics.atopStart!!
                }

                if (metrics.socketEnd != null && metrics.socketStart != null) {
                    data["time_socket"] = metrics.socketEnd!! - metrics.socketStart!!
                }

                L.i("ai_stream_ConnectHelper", "Reporting connect metrics: $data")

                loggerPlugin.event("thing_1cc4c42cd834b2adb3b9037779c3e9c8", data)
            } catch (e: Exception) {
                L.e("ai_stream_ConnectHelper", "Error reporting metrics: ${e.message}")
            }
        }
    }

    fun socketEnd() {
        metrics.socketEnd = SystemClock.elapsedRealtime()
    }

    fun socketStart() {
        metrics.socketStart = SystemClock.elapsedRealtime()
    }
}
