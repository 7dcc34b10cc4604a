/*
 * Plays one audio file at a time through a MediaPlayer, holding music-stream audio focus while it
 * plays and reporting state to one optional PlayStateChangeListener. startPlaying releases any
 * earlier player, prepares the new one asynchronously and starts it once prepared, which also
 * starts a Timer that runs ProgressTimerTask every 30 ms. Stopping, pausing, completion and errors
 * cancel that timer. Play-state callbacks go out as true when playback is set up and false on
 * pause, stop or error. The player, timer, listener and main-thread handler are public so
 * ProgressTimerTask can read them.
 */
package com.calverex.smart.camera.audiomanager.player

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import java.util.Timer

class AudioPlayer(private val context: Context) : IAudioPlayer {
    companion object {
        const val TAG = "AudioPlayer"
    }

    /**
     * Fetched lazily on the first startPlaying and kept afterwards; until then it is null, so
     * stopPlaying before any play skips abandoning focus.
     */
    private var mAudioManager: AudioManager? = null
    /**
     * Focus loss, temporary or permanent, reaches the listener only while playback is running, and
     * the listener decides what to do; gain and duck only produce an L.i call.
     */
    private val onAudioFocusChangeListener: AudioManager.OnAudioFocusChangeListener =
        AudioManager.OnAudioFocusChangeListener { focusChange ->
            when (focusChange) {
                AudioManager.AUDIOFOCUS_GAIN -> {
                    L.i(TAG, "AUDIOFOCUS_GAIN")
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT")
                    if (isPlaying()) {
                        playStateChangeListener?.onAudioFocusLoss()
                    }
                }

                AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                }

                AudioManager.AUDIOFOCUS_LOSS -> {
                    L.i(TAG, "AUDIOFOCUS_LOSS")
                    if (isPlaying()) {
                        playStateChangeListener?.onAudioFocusLoss()
                    }
                }
            }
        }

    var player: MediaPlayer? = null
    var progressTimer: Timer? = null
    var playStateChangeListener: PlayStateChangeListener? = null
    /**
     * Bound to the main looper so ProgressTimerTask can move progress callbacks off the Timer
     * thread.
     */
    var mainHandler = Handler(Looper.getMainLooper())

    override fun startPlaying(filePath: String?): Boolean {
        return startPlaying(filePath, null, null)
    }

    /**
     * Returns false for a null or empty path or when player setup throws; otherwise it returns
     * true before preparation finishes, so later playback errors arrive through failure rather
     * than the return value. success runs in the prepared callback, just before start.
     */
    fun startPlaying(
        filePath: String?,
        success: (() -> Unit)?,
        failure: ((code: String, msg: String) -> Unit)?
    ): Boolean {
        L.i(TAG, "startPlaying: $filePath")
        if (filePath.isNullOrEmpty()) {
            return false
        }
        try {
            // Frees the previous MediaPlayer, if any, so only one instance is held at a time.
            player?.release()
            player = MediaPlayer()
            player?.setDataSource(filePath)
            player?.prepareAsync()
            player?.setOnPreparedListener {
                L.i(TAG, "startPlaying prepared")
                if (success != null) {
                    success()
                }
                it.start()
                turnOnMonitoringProgress()
            }
            player?.setOnCompletionListener {
                L.i(TAG, "startPlaying onComplete")
                stopPlaying()
            }
            player?.setOnErrorListener { mp, what, extra ->
                L.i(TAG, "play error, what:$what, extra:$extra")
                mAudioManager?.abandonAudioFocus(onAudioFocusChangeListener)
                mp.reset()
                turnOffMonitoringProgress()
                playStateChangeListener?.onPlayStateChange(false)
                if (failure != null) {
                    failure(what.toString(), extra.toString())
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                true
            }
            // Sent as soon as setup succeeds, before the file is prepared or audible.
            playStateChangeListener?.onPlayStateChange(true)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        // Focus is requested only after the player is set up, so a setup failure returns early
        // without taking focus.
        if (mAudioManager == null) {
            mAudioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        }
        if (mAudioManager != null) {
            mAudioManager!!.requestAudioFocus(
                onAudioFocusChangeListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN
            )
        }
        return true
    }

    /**
     * Also used as the completion handler. reset leaves the player idle, so playing again goes
     * through startPlaying with a path.
     */
    override fun stopPlaying() {
        L.i(TAG, "stopPlaying")
        if (mAudioManager != null) {
            mAudioManager!!.abandonAudioFocus(onAudioFocusChangeListener)
        }

        try {
            player?.stop()
            player?.reset()
            playStateChangeListener?.onPlayStateChange(false)
            turnOffMonitoringProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps audio focus and the player's position, so resumePlaying continues from there.
     */
    override fun pausePlaying() {
        L.i(TAG, "pausePlaying")
        try {
            player?.pause()
            playStateChangeListener?.onPlayStateChange(false)
            turnOffMonitoringProgress()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun resumePlaying() {
        L.i(TAG, "resumePlaying")
        try {
            player?.start()
            turnOnMonitoringProgress()
            playStateChangeListener?.onPlayStateChange(true)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * progress is a fraction of the duration: 0.5 on a 120000 ms track seeks to 60000 ms. The
     * check truncates progress*100, so 1.01 gives 101 and is ignored.
     */
    override fun seekTo(progress: Float) {
        val percent = (progress * 100).toInt()
        if (percent < 0 || percent >= 101) {
            L.i(TAG, "progress is not between 0 and 1")
            return
        }
        player?.let {
            val msec = (progress * it.duration).toInt()
            L.i(TAG, "seekTo: $progress, msec:$msec, duration:${it.duration}")
            it.seekTo(msec)
        }
    }

    override fun isPlaying(): Boolean {
        return player?.isPlaying ?: false
    }

    /**
     * Cancelling first means repeated prepare or resume calls still leave one timer, ticking every
     * 30 ms from now.
     */
    private fun turnOnMonitoringProgress() {
        L.i(TAG, "turnOnMonitoringProgress")
        progressTimer?.cancel()
        progressTimer = Timer()
        progressTimer?.schedule(ProgressTimerTask(this), 0, 30)
    }

    /**
     * A cancelled Timer cannot be rescheduled, so the field is cleared and the next start builds a
     * fresh one.
     */
    private fun turnOffMonitoringProgress() {
        L.i(TAG, "turnOffMonitoringProgress")
        progressTimer?.cancel()
        progressTimer = null
    }

    interface PlayStateChangeListener {
        fun onPlayStateChange(isPlay: Boolean)
        fun onAudioFocusLoss()
        fun onProgressChange(progress: Float)
    }
}
