package com.calverex.sdk.aistream.bean

/**
 * How to record: the capture format, the voice detector's models and timings, the audio
 * processing switches and the Opus encoding of what is sent.
 */
data class RecordParams(
    val sampleRate: Int,
    val channel: Int,
    val vadModelPath: String?,
    val aecModel1Path: String?,
    val aecModel2Path: String?,
    val vadInterval: Int,
    val vadPreVoice: Int,
    val maxVoiceInMs: Int,
    val enableAGC: Boolean,
    val enableANC: Boolean,
    val ancLevel: Int,
    val enableRnnoise: Boolean,
    val systemMode: Int,
    val audioInputSource: Int,
    val playMode: Boolean,
    val enableOpus: Boolean,
    val bitrate: Int,
    val frameDuration: Int,
) {
    fun copyWithNewAudioParams(sampleRate: Int, channel: Int): RecordParams =
        copy(sampleRate = sampleRate, channel = channel)

    class Builder {
        private var sampleRate = 16000
        private var channel = 1

        fun sampleRate(sampleRate: Int) = apply { this.sampleRate = sampleRate }
        fun channel(channel: Int) = apply { this.channel = channel }

        /** The detector's defaults: no models, 800 ms of silence ends speech, plain PCM. */
        fun build() = RecordParams(
            sampleRate, channel, vadModelPath = null, aecModel1Path = null, aecModel2Path = null,
            vadInterval = 800, vadPreVoice = 300, maxVoiceInMs = 60000, enableAGC = false, enableANC = false,
            ancLevel = 1, enableRnnoise = false, systemMode = 0, audioInputSource = 1, playMode = false,
            enableOpus = false, bitrate = 32000, frameDuration = 20,
        )
    }
}
