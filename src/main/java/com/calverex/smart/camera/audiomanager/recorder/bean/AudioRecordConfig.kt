package com.calverex.smart.camera.audiomanager.recorder.bean

import android.media.AudioFormat
import android.media.MediaRecorder

/**
 * How AudioRecorder records: microphone PCM (mono, 16 bit, 16 kHz unless set), into filePath (null:
 * a new file in the recorder folder), as WAV, or as MP3 at bitrate (null: the recorder's default).
 */
data class AudioRecordConfig(
    var audioSource: Int = MediaRecorder.AudioSource.MIC,
    var samplingRate: Int = 16000,
    var channel: Int = AudioFormat.CHANNEL_IN_MONO,
    var audioFormat: Int = AudioFormat.ENCODING_PCM_16BIT,
    var filePath: String? = null,
    var bitrate: Int? = null,
    var isRecordMp3: Boolean = false
) {
    val channelCount: Int
        get() = if (channel == AudioFormat.CHANNEL_IN_STEREO) 2 else 1

    val bitsPerSample: Int
        get() = if (audioFormat == AudioFormat.ENCODING_PCM_8BIT) 8 else 16
}
