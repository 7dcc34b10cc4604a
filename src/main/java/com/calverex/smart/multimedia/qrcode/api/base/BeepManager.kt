/*
 * Plays a scan-result sound or vibration according to the playBeep and vibrate flags that
 * updatePrefs recomputes; the synchronized methods share mediaPlayer, which onError and close
 * release and set to null.
 */
package com.calverex.smart.multimedia.qrcode.api.base

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Vibrator
import java.io.Closeable

/**
 * Manages beeps and vibrations after a scan result.
 */
class BeepManager(private val activity: Activity) : MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, Closeable {

    private var playBeep = false
    private var vibrate = false
    private var mediaPlayer: MediaPlayer? = null

    init {
        updatePrefs()
    }

    /**
     * Volume keys then adjust the music stream while this activity is in front.
     */
    @Synchronized
    fun updatePrefs() {
        playBeep = shouldBeep(activity)
        vibrate = false
        if (playBeep && mediaPlayer == null) {
            // 提示音使用音乐流
            activity.volumeControlStream = AudioManager.STREAM_MUSIC
        }
    }

    @Synchronized
    fun playBeepSoundAndVibrate() {
        // Sound needs both the flag and an existing player; vibration depends only on its own
        // flag.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer?.start()
        }
        if (vibrate) {
            val vibrator = activity.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            vibrator.vibrate(VIBRATE_DURATION)
        }
    }

    @Synchronized
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // A dead media server ends the screen; other errors release and drop the player and
        // re-read prefs. Returning true marks the error handled, so onCompletion is not called.
        if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            // 媒体服务已终止，退出页面
            activity.finish()
        } else {
            // 释放出错的播放器并重新读取设置
            mp.release()
            mediaPlayer = null
            updatePrefs()
        }
        return true
    }

    /**
     * Rewinds so the next start plays from the beginning.
     */
    override fun onCompletion(mp: MediaPlayer) {
        // 回到开头以便再次播放
        mp.seekTo(0)
    }

    @Synchronized
    override fun close() {
        mediaPlayer?.apply {
            release()
            mediaPlayer = null
        }
    }

    companion object {
        private fun shouldBeep(activity: Context): Boolean {
            return false
        }

        private const val VIBRATE_DURATION = 200L
    }
}
