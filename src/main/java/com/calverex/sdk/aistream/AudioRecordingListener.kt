package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.audio.AudioDetectManager
import com.calverex.sdk.aistream.bean.RecordParams
import com.calverex.sdk.aistream.helper.WavFileUtils
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.sdk.ThingBaseSdk
import java.io.IOException

/**
 * A listener for handling audio recording lifecycle events and raw audio data.
 *
 * @property saveAudio Flag to determine if the audio should be saved to a local file.
 * @property stream The stream that owns this recording.
 * @property sessionId The unique ID for the current recording session.
 * @property params The recording parameters.
 * @property stopHandler A function to call to stop recording.
 * @property code The code passed to [stopHandler].
 * @property callback The original result callback from the start request.
 */
internal class AudioRecordingListener(
    private val saveAudio: Boolean,
    private val stream: ThingAiStream,
    private val sessionId: String,
    private val params: RecordParams,
    private val stopHandler: (String?, StreamResultCallback?) -> Unit,
    private val code: String?,
    private val callback: StreamResultCallback?
) : AudioDetectManager.AudioDetectionListener {

    /**
     * Writes the received voice data to the WAV file, if one is open.
     */
    override fun onVoiceData(voice: ByteArray?, voiceLength: Int, pcmType: Int) {
        // Data is dropped unless the stream is recording, and it reaches a file only if
        // onVoiceDetected opened one. Otherwise the null-safe call below makes the write a no-op.
        if (voice != null && voiceLength > 0 && stream.isRecording) {
            L.v(TAG, "onVoiceData received length: $voiceLength from original sampleRate: ${params.sampleRate}")

            // 1. Record the original sample rate.
            stream.originalSampleRate = params.sampleRate

            // 2. Append the audio data to the WAV file.
            stream.wavFileUtils?.writeAudioData(voice, voiceLength)
        } else {
            L.d(TAG, "onVoiceData received null or empty voice data")
        }
    }

    override fun onVoiceDetected() {
        L.i(TAG, "onVoiceDetected")
        // If recording to file, prepare a WAV file for writing.
        if (saveAudio) {
            try {
                val wavFileUtils = WavFileUtils()
                // The current time in the name gives each voice detection in the session its own
                // file. Each detection also replaces stream.wavFileUtils with a new writer.
                val tempFileName = "${sessionId}_${System.currentTimeMillis()}.wav"
                wavFileUtils.createWavFile(
                    ThingBaseSdk.getApplication(),
                    tempFileName,
                    params.sampleRate,
                    1, // Mono channel
                    16  // 16-bit samples
                )
                stream.wavFileUtils = wavFileUtils
            } catch (e: IOException) {
                L.e(TAG, "Failed to create WAV file: $e")
                // With the writer cleared, later onVoiceData writes do nothing. Recording itself
                // continues.
                stream.wavFileUtils = null // Disable file saving on error
            }
        }
    }

    override fun onVoiceEnd() {
        L.i(TAG, "onVoiceEnd")
    }

    override fun onStreamAudioData(streamAudio: StreamAudio) {
        // Set the flag on the first packet of the session
        if (stream.isFirstAudioPacket) {
            // Only the first packet after isFirstAudioPacket is set is marked with flag 1. Later
            // packets keep their own flag.
            streamAudio.streamFlag = 1
            stream.isFirstAudioPacket = false
        }
        // Send the audio data, passing the critical callbacks down
        stream.sendAudioData(
            sessionId,
            streamAudio,
            AudioSendCallback(streamAudio, stream, callback, stopHandler, code)
        )
    }

    override fun onVoiceDetectError(error: Int, errorMessage: String?) {
        // The error is posted to the main thread, but stopHandler runs right away on this thread,
        // so stopping begins before the caller sees the error. Passing null to stopHandler means
        // the original callback hears only the detection error.
        stream.mainHandler.post { notifyVoiceDetectError(error, errorMessage, callback) }
        // On error, stop recording.
        stopHandler(code, null)
    }

    private companion object {
        private const val TAG = "ai_stream_ThingAiStreamManager"
        fun notifyVoiceDetectError(
            error: Int,
            errorMessage: String?,
            callbackCode: StreamResultCallback?
        ) {
            L.e(TAG, "onVoiceDetectError $error $errorMessage")
            callbackCode?.onError(error, "Voice detection error: $errorMessage")
        }
    }
}
