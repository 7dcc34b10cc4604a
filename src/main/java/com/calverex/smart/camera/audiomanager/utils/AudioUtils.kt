package com.calverex.smart.camera.audiomanager.utils

import android.content.Context
import android.media.AudioManager

/** The phone's audio routing around a recording. */
object AudioUtils {
    /** Drops the audio setup held before: the focus of listener (if any) and any call mode. */
    fun dispose(context: Context, listener: AudioManager.OnAudioFocusChangeListener?) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        listener?.let { audioManager.abandonAudioFocus(it) }
        audioManager.mode = AudioManager.MODE_NORMAL
    }

    /** Plays through the loudspeaker unless a wired or Bluetooth headset is on. */
    fun choiceAudioModel(context: Context) {
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        audioManager.isSpeakerphoneOn = !(audioManager.isWiredHeadsetOn || audioManager.isBluetoothA2dpOn)
    }
}
