package com.calverex.sdk.aistream.bean

/**
 * Timings (elapsedRealtime ms) and link figures of one chat event, from the client's start to the
 * server's end. A phase not reached stays null.
 */
data class ChatMetrics(
    val sessionId: String,
    val solutionCode: String,
    val eventId: String,
    val clientEventStart: Long,
    var clientEventEnd: Long? = null,
    var serverEventStart: Long? = null,
    var serverEventEnd: Long? = null,
    var audioSendStart: Long? = null,
    var sendAudioLen: Long = 0,
    var receivedAudioLen: Long = 0,
    var firstAsrReceive: Long? = null,
    var lastAsrReceive: Long? = null,
    var firstNlgReceive: Long? = null,
    var lastNlgReceive: Long? = null,
    var firstSkillReceive: Long? = null,
    var firstTtsReceive: Long? = null,
    var lastTtsReceive: Long? = null,
    var rttCount: Int = 0,
    var rttSum: Long = 0,
    var rtt500Cnt: Int = 0,
    var rttMin: Long? = null,
    var rttMax: Long? = null,
    var srttSum: Long = 0,
    var srttMax: Long? = null,
    var lossRateSum: Float = 0f,
    var lossRateMax: Float? = null,
)
