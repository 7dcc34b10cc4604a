/*
 * Controls music playback and output routing by sending simulated media-key presses through
 * AudioManager, stepping the music stream volume and switching between headset and speaker. A
 * single lazily built instance is shared through the companion object. Play requests also hand a
 * wake-up task to an executor that, if nothing is playing a few seconds later, launches a music
 * app and presses play/pause. The isOpenMusicApp flag, written by both the caller and that task,
 * keeps repeated requests from queuing another wake-up.
 */
package com.calverex.smart.messagepush.controller

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.media.AudioManager
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.KeyEvent

import com.calverex.smart.android.common.utils.L
import com.calverex.smart.api.MicroContext
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.messagepush.utils.connectBluetoothA2dp
import com.calverex.smart.messagepush.utils.disconnectBluetoothA2dp
import com.calverex.smart.messagepush.utils.MusicUtils
import com.calverex.smart.messagepush.utils.NotifyUtils

import java.io.File
import java.util.concurrent.ExecutorService

/**
 * @Description : AudioController
 */
class AudioController {

    private val mContext: Context = MicroContext.getApplication()

    private val mAudioManager: AudioManager =
        mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    private val mPackageManager: PackageManager = mContext.getPackageManager()

    /**
     * Runs the wake-up task; once this executor is shut down, wakeupMusicApp schedules nothing.
     */
    private var mWakeupThread: ExecutorService

    /**
     * Set while a wake-up is scheduled or running, and cleared when it ends or bails out.
     */
    private var isOpenMusicApp = false

    init {
        mWakeupThread = ThreadEnv.ioExecutor()
    }

    /**
     * 无音乐播放时，延时拉起音乐应用并发送播放/暂停键
     */
    private fun wakeupMusicApp() {
        // Acts only when nothing is playing, no wake-up is pending and the executor still accepts
        // work.
        if (!mAudioManager.isMusicActive && !isOpenMusicApp && !mWakeupThread.isShutdown) {
            isOpenMusicApp = true
            mWakeupThread.execute(Runnable {
                try {
                    // Gives the play key just sent three seconds to start a player; an interrupt
                    // is logged and ends the wait early.
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // Music started on its own, or notification access is off, so the flag is cleared
                // and nothing is launched.
                if (mAudioManager.isMusicActive || !NotifyUtils.isNotificationListenerEnabled()) {
                    isOpenMusicApp = false
                    return@Runnable
                }
                val activeMusicApp = MusicUtils.getMusicAppName()
                // With no app name from MusicUtils, falls back to the first activity that accepts
                // a view intent for audio content and starts its package's launch intent.
                if (TextUtils.isEmpty(activeMusicApp)) {
                    val mediaIntent = Intent(Intent.ACTION_VIEW)
                    mediaIntent.addCategory(Intent.CATEGORY_DEFAULT)
                    mediaIntent.setDataAndType(Uri.fromFile(File("")), "audio/*")
                    val resolveInfoList =
                        mPackageManager.queryIntentActivities(mediaIntent, PackageManager.MATCH_DEFAULT_ONLY)
                    if (resolveInfoList.size > 0) {
                        try {
                            // A package with no launch intent makes the !! throw, which is only
                            // logged, so the task still reaches the key press.
                            mContext.startActivity(
                                mPackageManager.getLaunchIntentForPackage(resolveInfoList[0].activityInfo.packageName)!!
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                    }
                } else {
                    try {
                        mContext.startActivity(mPackageManager.getLaunchIntentForPackage(activeMusicApp)!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                try {
                    // Waits three more seconds for the launched app, then toggles play/pause and
                    // clears the flag last.
                    Thread.sleep(3000)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
                isOpenMusicApp = false
            })
        }
    }

    fun changeToHeadSet() {
        L.d("MessagePush_TAG", "changeToHeadSet")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Music state before the route change, compared after the helper's callback has waited
            // 850 ms.
            val preMusicActive = mAudioManager.isMusicActive
            connectBluetoothA2dp(mContext) {
                try {
                    Thread.sleep(850)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                // A change in playback is reversed: playing before and silent after leads to
                // musicPlay, while silent before and playing after leads to musicStop.
                if (preMusicActive != mAudioManager.isMusicActive) {
                    if (mAudioManager.isMusicActive) {
                        musicStop()
                    } else {
                        musicPlay()
                    }
                }
            }
        } else {
            // Before Android 12 the route is set by audio mode instead: normal mode with the
            // speakerphone off.
            val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.mode = AudioManager.MODE_NORMAL
            audioManager?.isSpeakerphoneOn = false
        }
    }

    fun changeToSpeaker() {
        L.d("MessagePush_TAG", "changeToSpeaker")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val preMusicActive = mAudioManager.isMusicActive
            disconnectBluetoothA2dp(mContext) {
                try {
                    Thread.sleep(850)
                } catch (e: InterruptedException) {
                    e.printStackTrace()
                }
                if (preMusicActive != mAudioManager.isMusicActive) {
                    if (mAudioManager.isMusicActive) {
                        musicStop()
                    } else {
                        musicPlay()
                    }
                }
            }
        } else {
            // Communication mode with the speakerphone on sends audio to the loudspeaker.
            val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager?
            audioManager?.mode = AudioManager.MODE_IN_COMMUNICATION
            audioManager?.isSpeakerphoneOn = true
        }
    }

    fun getCurrentVolume(): Int {
        return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
    }

    fun getMaxVolume(): Int {
        return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
    }

    fun isMusicActive(): Boolean {
        return mAudioManager.isMusicActive
    }

    fun musicNext() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_NEXT)
    }

    fun musicPause() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PAUSE)
    }

    fun musicPlay() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY)
        wakeupMusicApp()
    }

    fun musicPlayPause() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)
        wakeupMusicApp()
    }

    fun musicPrevious() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_PREVIOUS)
    }

    fun musicStop() {
        sendKeyEvent(mAudioManager, KeyEvent.KEYCODE_MEDIA_STOP)
    }

    fun volumeDown() {
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI
        )
    }

    fun volumeUp() {
        mAudioManager.adjustStreamVolume(
            AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI
        )
    }

    companion object {

        /**
         * Created on first access under a lock, so concurrent first callers get the same
         * controller.
         */
        val instance: AudioController by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioController() }

        /**
         * 模拟媒体按键的按下与松开
         *
         * @param keyCode
         */
        private fun sendKeyEvent(mAudioManager: AudioManager, keyCode: Int) {
            // Down then up, in that order, so receivers see one complete press.
            mAudioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            mAudioManager.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        }

    }
}
