/*
 * On each Timer tick, posts to the main thread and, while playing, reports currentPosition divided
 * by duration to the player's listener; 30000 of 120000 ms gives 0.25.
 */
package com.calverex.smart.camera.audiomanager.player

import com.calverex.smart.android.common.utils.L
import java.util.TimerTask

class ProgressTimerTask(private val listener: AudioPlayer) : TimerTask() {
    override fun run() {
        listener.player?.let { mp ->
            listener.mainHandler.post {
                if (listener.isPlaying()) {
                    val progress = mp.currentPosition.toFloat() / mp.duration
                    listener.playStateChangeListener?.onProgressChange(progress)
                    L.i(AudioPlayer.TAG, "playingProgressUpdate: $progress")
                }
            }
        }
    }
}
