/*
 * Collects per-turn timing and network statistics for streamed chat sessions and reports derived
 * latencies once a turn completes. startClientEvent creates a ChatMetrics keyed by eventId and
 * makes it the current event of its session. Audio, text and network callbacks that only carry a
 * sessionId find that event through sessionToCurrentEventIdMap and stamp it with
 * SystemClock.elapsedRealtime(). When both clientEventEnd and serverEventEnd are set,
 * checkAndReport computes the latencies, sends them through the log plugin and drops both map
 * entries. Callbacks for an event or session with no current metrics are ignored, so
 * startClientEvent must run first for anything to be recorded.
 */
package com.calverex.sdk.aistream.helper

import android.os.SystemClock
import android.util.Log
import com.calverex.sdk.aistream.bean.ChatMetrics
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.interior.log.IThingLogPlugin
import org.json.JSONObject
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlin.math.min

object ChatMetricsHelper {
    private const val TAG = "ai_stream_StatHelper"

    /**
     * Live metrics keyed by eventId. An entry lasts from startClientEvent until it is reported,
     * replaced by a newer event of the same session, or removed by one of the remove or clear
     * methods.
     */
    private val metricsMap = ConcurrentHashMap<String, ChatMetrics>()
    /**
     * Maps each sessionId to its current eventId, so callbacks that only know the session can
     * reach the metrics; a session holds at most one eventId at a time.
     */
    private var sessionToCurrentEventIdMap = ConcurrentHashMap<String, String>()

    /**
     * asr_first = firstAsrReceive - audioSendStart，音频开始发送到接收到第一个 ASR 的时间
     */
    private fun calculateAsrFirst(metrics: ChatMetrics): Long? {
        // Example: audioSendStart 1000 and firstAsrReceive 1250 give 250 ms; null if either stamp
        // is missing, which also covers turns with no audio sent or no ASR received.
        val firstAsrReceive = metrics.firstAsrReceive
        val audioSendStart = metrics.audioSendStart
        if (null != firstAsrReceive && null != audioSendStart) {
            return firstAsrReceive - audioSendStart
        }
        return null
    }

    /**
     * asr_last = lastAsrReceive - clientEventEnd，客户端结束说话到收到最后一个 ASR 的时间
     */
    private fun calculateAsrLast(metrics: ChatMetrics): Long? {
        // Null when the client end was never stamped or no ASR arrived; the value is negative if
        // the last ASR arrived before clientEventEnd.
        val lastAsrReceive = metrics.lastAsrReceive
        val clientEventEnd = metrics.clientEventEnd
        if (null != lastAsrReceive && null != clientEventEnd) {
            return lastAsrReceive - clientEventEnd
        }
        return null
    }

    /**
     * asr_total spans from the first audio chunk sent to the last ASR received, e.g. 1000 to 2400
     * gives 1400.
     */
    private fun calculateAsrTotal(metrics: ChatMetrics): Long? {
        val lastAsrReceive = metrics.lastAsrReceive
        val audioSendStart = metrics.audioSendStart
        if (null != lastAsrReceive && null != audioSendStart) {
            return lastAsrReceive - audioSendStart
        }
        return null
    }

    /**
     * 客户端说完到客户端首次收到第一个 TTS 的时间。end2end = firstTtsReceive - clientEventEnd
     */
    private fun calculateEnd2End(metrics: ChatMetrics): Long? {
        // Both stamps come from the same elapsedRealtime clock, so the difference is in
        // milliseconds.
        val ttsFirst = metrics.firstTtsReceive
        val clientEventEnd = metrics.clientEventEnd
        if (null != ttsFirst && null != clientEventEnd) {
            return ttsFirst - clientEventEnd
        }
        return null
    }

    /**
     * nlg_first：收到第一个 nlg 的时间减去 lastAsrReceive（不存在时用 clientEventEnd）
     */
    private fun calculateNlgFirst(metrics: ChatMetrics): Long? {
        val nlgFirst = metrics.firstNlgReceive
        val clientEventEnd = metrics.clientEventEnd
        // Example: clientEventEnd 1800, lastAsrReceive 2000 and firstNlgReceive 2300 give 300;
        // with no ASR it falls back to 2300 - 1800 = 500. clientEventEnd must be set even when
        // lastAsrReceive is present.
        if (null != nlgFirst && null != clientEventEnd) {
            // 如果lastAsrReceive存在，则用lastAsrReceive，否则用clientEventEnd
            return nlgFirst - (metrics.lastAsrReceive ?: clientEventEnd)
        }
        return null
    }

    /**
     * Same baseline as nlg_first but measured to the last NLG packet, so lastAsrReceive 2000 and
     * lastNlgReceive 3100 report 1100.
     */
    private fun calculateNlgTotal(metrics: ChatMetrics): Long? {
        val nlgLast = metrics.lastNlgReceive
        val clientEventEnd = metrics.clientEventEnd
        if (null != nlgLast && null != clientEventEnd) {
            // 如果lastAsrReceive存在，则用lastAsrReceive，否则用clientEventEnd
            return nlgLast - (metrics.lastAsrReceive ?: clientEventEnd)
        }

        return null
    }

    /**
     * 收包总耗时：serverEventEnd-serverEventStart
     */
    private fun calculateRecvTotal(metrics: ChatMetrics): Long? {
        // serverEventStart is only stamped by serverEventStart(); if that callback never ran for
        // this event, recv_total is left out of the report.
        val serverEventEnd = metrics.serverEventEnd
        val serverEventStart = metrics.serverEventStart
        if (null != serverEventEnd && null != serverEventStart) {
            return serverEventEnd - serverEventStart
        }

        return null;
    }

    /**
     * 发包总耗时：clientEventEnd-clientEventStart
     */
    private fun calculateSendTotal(metrics: ChatMetrics): Long? {
        // For metrics created by startClientEvent, clientEventStart is set at creation and
        // checkAndReport only reports after clientEventEnd is set, so send_total appears in each
        // such report.
        val clientEventEnd = metrics.clientEventEnd
        val clientEventStart = metrics.clientEventStart
        if (null != clientEventEnd && null != clientEventStart) {
            return clientEventEnd - clientEventStart
        }

        return null;
    }

    /**
     * skill：收到首个 skill 的时间减去 lastAsrReceive（不存在时用 clientEventEnd）
     */
    private fun calculateSkill(metrics: ChatMetrics): Long? {
        val skillFirst = metrics.firstSkillReceive
        val clientEventEnd = metrics.clientEventEnd
        // Same baseline rule as nlg_first: lastAsrReceive 2000 and firstSkillReceive 2150 report
        // 150.
        if (null != skillFirst && null != clientEventEnd) {
            // 如果lastAsrReceive存在，则用lastAsrReceive，否则用clientEventEnd
            return skillFirst - (metrics.lastAsrReceive ?: clientEventEnd)
        }
        return null
    }

    /**
     * TTS首包耗时：首个 TTS 的时间减去 firstNlgReceive（不存在时用 clientEventEnd）
     */
    private fun calculateTtsFirst(metrics: ChatMetrics): Long? {
        val ttsFirst = metrics.firstTtsReceive
        val clientEventEnd = metrics.clientEventEnd
        // Measured from the first NLG packet, or from clientEventEnd if none came; e.g.
        // firstNlgReceive 2300 and firstTtsReceive 2700 give 400.
        if (ttsFirst != null && clientEventEnd != null) {
            return ttsFirst - (metrics.firstNlgReceive ?: clientEventEnd)
        }
        return null
    }


    /**
     * TTS尾包耗时：末尾 TTS 的时间减去 firstNlgReceive（不存在时用 clientEventEnd）
     */
    private fun calculateTtsTotal(metrics: ChatMetrics): Long? {
        val ttsLast = metrics.lastTtsReceive
        val clientEventEnd = metrics.clientEventEnd
        // Uses the last TTS packet against the same baseline as tts_first, e.g. firstNlgReceive
        // 2300 and lastTtsReceive 5300 give 3000.
        if (ttsLast != null && clientEventEnd != null) {
            return ttsLast - (metrics.firstNlgReceive ?: clientEventEnd)
        }
        return null
    }


    //region 对外调用方法

    /**
     * 追踪端上发送start事件时间
     */
    fun startClientEvent(eventId: String, sessionId: String, solutionCode: String): ChatMetrics {
        // 移除上次未完成的 eventId
        val previousEventId = sessionToCurrentEventIdMap[sessionId]
        // Only one event per session is tracked: an earlier event that never reported is discarded
        // without a report, and its partial timings are lost.
        previousEventId?.let {
            if (metricsMap.remove(it) != null) {
                Log.v(TAG, "Removing previous unfinished event: $it for session: $sessionId")
            }
        }

        // 更新映射关系
        sessionToCurrentEventIdMap[sessionId] = eventId

        // elapsedRealtime is monotonic and unaffected by wall-clock changes, so differences
        // between stamps stay valid across clock adjustments.
        val metrics = ChatMetrics(
            sessionId = sessionId,
            solutionCode = solutionCode,
            eventId = eventId,
            clientEventStart = SystemClock.elapsedRealtime()
        )


        // The returned object is the same instance stored in the map, so a caller that changes it
        // changes what gets reported.
        metricsMap[eventId] = metrics

        return metrics
    }

    /**
     * 追踪端上发送end事件时间
     */
    fun clientEventEnd(eventId: String) {
        // Unknown or already reported eventIds are ignored. This call reports only if
        // serverEventEnd was already recorded; otherwise serverEventEnd triggers the report later.
        val metrics = getMetrics(eventId) ?: return
        metrics.clientEventEnd = SystemClock.elapsedRealtime();
        checkAndReport(eventId)

    }

    /**
     * 客户端接收到响应start事件时间
     */
    fun serverEventStart(eventId: String) {
        val metrics = getMetrics(eventId) ?: return;
        // Does not trigger a report and only feeds recv_total; a repeated call overwrites the
        // earlier stamp.
        metrics.serverEventStart = SystemClock.elapsedRealtime();
    }

    /**
     * 客户端接收到响应end事件时间
     */
    fun serverEventEnd(eventId: String) {
        val metrics = getMetrics(eventId)
        if (metrics != null) {
            metrics.serverEventEnd = SystemClock.elapsedRealtime()
            // Either end callback may trigger the report, which needs both end times to be
            // set. After reporting, the metrics are removed, so a repeated serverEventEnd
            // finds nothing and does not report twice.
            checkAndReport(eventId)
        }
    }

    /**
     * 处理服务端返回的文本数据
     * @param text 原始 JSON 字符串数据
     * @param sessionId 会话 ID (用于查找关联的 eventId)
     */
    fun textReceive(sessionId: String?, text: String) {
        try {
            val jsonObject = JSONObject(text)
            // Messages without a bizType field, or with an empty one, are dropped before any
            // lookup.
            val bizType = jsonObject.optString("bizType", "")

            if (bizType.isEmpty()) return

            val receiveTime = SystemClock.elapsedRealtime()

            // 通过 sessionId 查到 eventId 并获取对应的 metric
            val eventId = sessionId?.let { sessionToCurrentEventIdMap[it] } ?: return
            val metrics = getMetrics(eventId) ?: return
            // Other bizType values record nothing. ASR and NLG keep both first and last arrival
            // times, SKILL keeps only the first.
            when (bizType) {
                "ASR" -> {
                    if(null==metrics.firstAsrReceive){
                        metrics.firstAsrReceive = receiveTime
                    }
                    metrics.lastAsrReceive = receiveTime
                }

                "NLG" -> {
                    if(null==metrics.firstNlgReceive) metrics.firstNlgReceive = receiveTime
                    metrics.lastNlgReceive = receiveTime
                }

                "SKILL" -> {
                    if(null==metrics.firstSkillReceive) metrics.firstSkillReceive = receiveTime
                }
            }
        } catch (e: Exception) {
            // Malformed JSON lands here and is only logged, so one bad message does not propagate
            // an exception to the caller.
            Log.e(TAG, "Error parsing text in textReceive: ${e.message}")
        }
    }


    /**
     * 音频发送, 记录首次发送时间并累计发送长度
     */
    fun audioSendStart(sessionId: String, dataSize: Int) {

        // 根据sessionId找到eventId
        val eventId = sessionToCurrentEventIdMap[sessionId] ?: return
        // 更新指标
        val metrics = getMetrics(eventId) ?: return
        // Only the first chunk sets audioSendStart, while every chunk adds its size, e.g. three
        // 640-byte chunks leave sendAudioLen at 1920.
        if (metrics.audioSendStart == null) {
            metrics.audioSendStart = SystemClock.elapsedRealtime()
        }
        metrics.sendAudioLen += dataSize

    }

    /**
     * 音频接收, 每次收到二进制即计算一次
     */
    fun audioReceive(sessionId: String?, dataSize: Int) {

        // 根据 sessionId 查找 eventId
        val eventId = sessionId?.let { sessionToCurrentEventIdMap[it] } ?: return

        // 更新指标
        val metrics = getMetrics(eventId) ?: return
        // Each binary packet counts as TTS audio: the first sets firstTtsReceive and every packet
        // moves lastTtsReceive and adds to receivedAudioLen.
        val receiveTime = SystemClock.elapsedRealtime()


        if (metrics.firstTtsReceive == null) {
            metrics.firstTtsReceive = receiveTime
        }

        metrics.lastTtsReceive = receiveTime
        metrics.receivedAudioLen += dataSize

    }

    /**
     * 网络信息，累加到所有会话当前事件的指标中
     */
    fun onNetworkMetrics(rtt: Long, srtt: Long, lossRate: Float) {
        // Every session's current event gets the same sample; sessions whose event is no longer in
        // metricsMap are skipped.
        sessionToCurrentEventIdMap.values.forEach {
            getMetrics(it)?.apply {
                rttCount++
                rttSum += rtt
                // Samples over 500 are counted separately; min and max are null until the first
                // sample, which then sets both.
                if (rtt > 500) rtt500Cnt++
                rttMin = rttMin?.let { current -> min(current, rtt) } ?: rtt
                rttMax = rttMax?.let { current -> max(current, rtt) } ?: rtt
                // Loss rate and SRTT are summed so reportMetrics can average them over rttCount,
                // which counts all three series alike.
                lossRateSum += lossRate
                lossRateMax = lossRateMax?.let { current ->
                    max(current, lossRate)
                } ?: lossRate
                srttSum += srtt
                srttMax = srttMax?.let { current -> max(current, srtt) } ?: srtt
            }
        }
    }
    //endregion

    //region 内部核心辅助方法

    /**
     * 检查当前指标是否可以上报，如果可以，则执行上报并移除，否则什么都不做。
     *
     * @param eventId 用于存储指标模型的唯一标识
     */
    @Synchronized
    private fun checkAndReport(eventId: String) {
        // Synchronized so that when both end callbacks race, only one sees both ends set and
        // reports; the other finds the entry already removed.
        val metrics = metricsMap[eventId] ?: return

        // clientEventEnd 和 serverEventEnd 都拿到了，执行上报.
        if (metrics.clientEventEnd != null && metrics.serverEventEnd != null) {
            // Reporting happens before removal, while the entry is still in the map; removeMetrics
            // then also unlinks the session.
            reportMetrics(metrics)
            // 上报完了，移除 metrics
            removeMetrics(eventId = eventId)
        }
    }

    /**
     * 移除指定 eventId 对应的指标上报数据
     * 同时会断开 sessionId 与 eventId 之间的映射
     */
    fun removeMetrics(eventId: String): ChatMetrics? {
        // The two-argument remove unlinks the session only if it still points to this eventId, so
        // a session that has moved on to a newer event keeps its mapping.
        val metrics = metricsMap.remove(eventId)
        metrics?.sessionId?.let { sessionId ->
            sessionToCurrentEventIdMap.remove(sessionId, eventId)
        }
        return metrics
    }

    /**
     * 清除指定 sessionId 对应的指标上报数据
     */
    fun removeMetricsBySessionId(sessionId: String) {
        // Only the event currently mapped to the session is removed, and nothing is reported for
        // it.
        val eventId = sessionToCurrentEventIdMap.remove(sessionId) ?: return
        metricsMap.remove(eventId)
    }

    /**
     * 清除全部指标上报数据
     * 注意：该方法会清空集合，请谨慎使用！
     */
    fun clearAllMetrics() {
        // Drops every session at once, including events still waiting for their end callbacks,
        // which then never report.
        metricsMap.clear()
        sessionToCurrentEventIdMap.clear()
        Log.d(TAG, "Cleared all metrics")
    }

    /**
     * 执行单个ChatMetrics的数据计算和日志上报,
     * 并将计算出的所有指标发送到日志系统.
     *
     * @param metrics 包含了一轮对话所有时间戳的数据模型
     */
    private fun reportMetrics(metrics: ChatMetrics) {
        // 获取日志上报插件服务，确保其存在
        val logPlugin = PluginManager.service(IThingLogPlugin::class.java) ?: return
        // If the log plugin service is unavailable nothing is sent, and checkAndReport still
        // removes the metrics afterwards.
        try {
            // 创建一个Map用于存储准备上报的数据
            val data = HashMap<String, Any?>()
            // 添加基础标识信息
            data["solution_code"] = metrics.solutionCode
            data["session_id"] = metrics.sessionId
            data["event_id"] = metrics.eventId

            // --- 定义一个辅助MAP，用于统一处理指标的“计算”与“存入”逻辑 ---
            val metricCalculations = mapOf(
                "asr_first" to calculateAsrFirst(metrics),
                "asr_last" to calculateAsrLast(metrics),
                "nlg_first" to calculateNlgFirst(metrics),
                "skill" to calculateSkill(metrics),
                "tts_first" to calculateTtsFirst(metrics),
                "e2e" to calculateEnd2End(metrics),
                "asr_total" to calculateAsrTotal(metrics),
                "nlg_total" to calculateNlgTotal(metrics),
                "tts_total" to calculateTtsTotal(metrics),
                "send_total" to calculateSendTotal(metrics),
                "recv_total" to calculateRecvTotal(metrics),
            )

            // Null results are omitted, so a report only contains latencies whose timestamps were
            // all recorded.
            metricCalculations.forEach { (key, value) ->
                value?.toLong()?.let { data[key] = it }
            }

            // 处理rtt有值的上报
            if (metrics.rttCount > 0) {
                // Network fields, including ver, are added only after at least one sample;
                // rttCount > 0 also keeps the averages from dividing by zero.
                data.apply {
                    put("rtt_500_cnt", metrics.rtt500Cnt)
                    metrics.rttMin?.let { put("rtt_min", it.toInt()) }
                    metrics.rttMax?.let { put("rtt_max", it.toInt()) }
                    // 计算平均RTT
                    val avgRtt = metrics.rttSum / metrics.rttCount
                    put("rtt_avg", avgRtt.toInt())

                    metrics.lossRateMax?.let { put("loss_rate_max", it.toFloat()) }
                    // 计算平均丢包率
                    val avgLossRate = metrics.lossRateSum / metrics.rttCount
                    put("loss_rate_avg", avgLossRate.toFloat())

                    metrics.srttMax?.let { put("srtt_max", it.toInt()) }
                    // 计算平均SRTT
                    val avgSrtt = metrics.srttSum / metrics.rttCount
                    put("srtt_avg", avgSrtt.toInt())

                    // 添加版本号字段
                    put("ver", 2)
                }
            }

            // The logged map is the same one passed to the plugin below.
            L.i(TAG, "Reporting metrics eventId: ${metrics.eventId} $data")
            // 将最终的数据Map发送到日志后台
            logPlugin.event("thing_c39db838de9b3662b28fddc524b47354", data)

        } catch (e: Exception) {
            // 捕获并记录在上报过程中可能出现的任何异常
            L.e(TAG, "Failed to report metrics for eventId: ${metrics.eventId}", e)
        }
    }

    /**
     * 通过 eventId 获取对应的指标模型
     */
    private fun getMetrics(eventId: String): ChatMetrics? {
        // Callers treat null as an event that was never started or has already been reported or
        // removed.
        return metricsMap[eventId]
    }

}
