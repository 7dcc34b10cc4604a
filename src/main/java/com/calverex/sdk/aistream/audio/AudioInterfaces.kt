package com.calverex.sdk.aistream.audio

import com.calverex.smart.android.aistream.data.StreamAudio

/** Playback progress of one audio. */
interface AudioPlayCallback {
    fun onPlayStart()
    fun onPlayFinish()
    fun onPlayError(errorCode: Int, errorMessage: String)
}

/** The PCM player that plays what the stream hands it. */
interface IAudioPlayer {
    fun initPlayer(sampleRate: Int, channel: Int, bitWidth: Int, callback: AudioDetectManager.InitEngineCallback)
    fun isPlayerInitialized(): Boolean
    fun isPlayStarted(): Boolean
    fun startPlayer(): Int
    fun playAudioData(data: ByteArray): Int
    fun signalDataComplete()
    fun stopPlay(): Int
    fun releasePlayer()
    fun setPlayCallback(callback: AudioPlayCallback)
}

/** Reads an audio file chunk by chunk as PCM. */
interface IFileDecoder {
    var sampleRate: Int
    var channels: Int
    var bitWidth: Int
    fun initialize(filePath: String, audioInfo: StreamAudio, isStreamComplete: Boolean): Boolean
    fun decodeNextChunk(isStreamComplete: Boolean): ByteArray?
    fun close()
}

/** Plays received and local audio. */
interface IStreamPlayManager {
    fun autoDeleteFile(enable: Boolean)
    fun startPlayAudio(audio: StreamAudio, callback: AudioPlayCallback)
    fun startPlayer(sampleRate: Int, channel: Int, bitWidth: Int, callback: AudioPlayCallback)
    fun playAudioData(data: ByteArray): Int
    fun signalDataComplete()
    fun stopPlayAudio(): Int
    fun releaseAudioPlayer()
    fun destroy()
}
