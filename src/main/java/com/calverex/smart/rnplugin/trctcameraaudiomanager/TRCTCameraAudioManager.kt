/*
 * Exposes audio recording, playback of downloaded and optionally encrypted audio, upload and
 * file-duration lookup to React Native JavaScript. JS calls go to the recorder, player, download
 * and upload helpers. Short answers return through callbacks, while progress, results and
 * foreground changes are emitted as device events through RCTDeviceEventEmitter. mCurrentPlayUrl
 * ties a finished download to the newest startPlaying request. The module registers with the SDK
 * event bus on resume when an activity exists, and on host destroy it stops recording and
 * playback, tears down both network helpers and unregisters.
 */
package com.calverex.smart.rnplugin.trctcameraaudiomanager

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.text.TextUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleObserver
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.LifecycleEventListener
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.modules.core.DeviceEventManagerModule.RCTDeviceEventEmitter
import com.calverex.smart.android.base.ThingSmartSdk
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.device.event.ForeGroundStatusModel
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.DownloadHelper
import com.calverex.smart.camera.audiomanager.network.UploadHelper
import com.calverex.smart.camera.audiomanager.player.AudioPlayer
import com.calverex.smart.camera.audiomanager.recorder.AudioRecorder
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioBlock
import com.calverex.smart.camera.audiomanager.recorder.bean.AudioRecordConfig
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import java.io.File
import java.io.IOException
import java.util.Objects

class TRCTCameraAudioManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(
    reactContext
), ITRCTCameraAudioManagerSpec, LifecycleEventListener, LifecycleObserver {

    /**
     * Kept for decrypting downloaded audio, which FileEncryptionUtil needs a Context for.
     */
    private val mApplicationContext: Context = reactContext
    private val mAudioPlayer: AudioPlayer = AudioPlayer(reactContext)
    private val mUploadHelper: UploadHelper = UploadHelper(reactContext)
    private val mDownloadHelper: DownloadHelper = DownloadHelper(reactContext)
    private val mAudioRecorder: AudioRecorder = AudioRecorder(reactContext)

    /**
     * The URL of the latest startPlaying call. A download finishing for any other URL is reported
     * as failed and is not played.
     */
    private var mCurrentPlayUrl: String? = null

    companion object {
        private const val TAG = "TRCTCameraAudioManager"
    }

    init {
        // Registering here is what makes the onHost* callbacks below run.
        reactContext.addLifecycleEventListener(this)
        mAudioPlayer.playStateChangeListener = object : AudioPlayer.PlayStateChangeListener {

            // Losing audio focus is reported to JS as the app going to the background, through the
            // same event that onEvent sends.
            override fun onAudioFocusLoss() {
                L.i(TAG, "AudioPlayer onAudioFocusLoss")
                enterPhoneBackground(false)
            }

            override fun onPlayStateChange(isPlay: Boolean) {
                L.i(TAG, "onPlayStateChange: $isPlay")
            }

            override fun onProgressChange(progress: Float) {
                L.i(TAG, "playingProgressUpdate: $progress")
                val writableMap = Arguments.createMap()
                writableMap.putDouble("progress", progress.toDouble())
                playingProgressUpdate(writableMap)
            }
        }

        mAudioRecorder.setOnAudioRecordListener(object : AudioRecorder.OnAudioRecordListener {

            override fun onAudioFocusLoss() {
                L.i(TAG, "AudioRecorder onAudioFocusLoss")
                enterPhoneBackground(false)
            }

            override fun onRecordingProgressUpdate(timeMillis: Long, block: AudioBlock) {
                L.i(TAG, "onRecordingProgressUpdate: $timeMillis")
                val writableMap = Arguments.createMap()
                // The elapsed time is truncated to Int and the amplitude divided by 200, so
                // maxAmplitude 1000 is sent as 5.0, with no clamping.
                writableMap.putInt("timeMillis", timeMillis.toInt())
                writableMap.putDouble("amplitude", block.maxAmplitude() / 200.toDouble())
                recordingProgressUpdate(writableMap)
            }
        })
    }

    /**
     * This and the other override emitters forward the map unchanged as a device event named after
     * the method.
     */
    override fun downloadResult(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("downloadResult", event)
    }

    /**
     * Error codes passed in here: 0 for a superseded URL or a playback result, -1 for a failed
     * decryption, or the download helper's own code.
     */
    private fun downloadResult(success: Boolean, errMsg: String?, errCode: Int) {
        L.i(TAG, "downloadResult：success：$success，errMsg：$errMsg，errCode：$errCode")
        val writableMap = Arguments.createMap()
        writableMap.putBoolean("success", success)
        writableMap.putString("errMsg", errMsg)
        writableMap.putInt("errCode", errCode)
        downloadResult(writableMap)
    }

    private fun enterPhoneBackground(isForeground: Boolean) {
        L.i(TAG, "APP is foreground $isForeground")
        val writableMap = Arguments.createMap()
        writableMap.putBoolean("isForeground", isForeground)
        // When there is no context the event is dropped and only logged.
        if (reactApplicationContext == null) {
            L.i(TAG, "reactContext==null")
        } else {
            reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
                .emit("enterPhoneBackground", writableMap)
        }
    }

    @ReactMethod
    override fun cancelDownload(url: String?) {
        L.i(TAG, "cancelDownload")
        mDownloadHelper.cancelDownload(url)
    }

    override fun downloadingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("downloadingProgressUpdate", event)
    }

    @Throws(IOException::class)
    @ReactMethod
    override fun getAudioFileInformation(
        fileUrl: String?,
        success: Callback?,
        failure: Callback?,
    ) {
        L.i(TAG, "getAudioFileInformation，fileUrl：$fileUrl")
        // Only the duration is sent back. Errors from reading the file are reported through the
        // failure callback.
        val audioFileInformation = try {
            // A missing or unreadable file throws, and its message, which may be null, goes to the
            // failure callback.
            AudioFileUtils.getAudioFileInformation(fileUrl)
        } catch (e: Exception) {
            L.e(TAG, "getAudioFileInformation fail: ${e.message}")
            failure?.invoke(e.message)
            return
        }
        val writableMap = Arguments.createMap()
        // Only the duration is returned, truncated to Int milliseconds.
        writableMap.putInt(
            "audioFileInformationDurationMillis", audioFileInformation.durationMillis.toInt()
        )
        if (Objects.nonNull(success)) {
            success!!.invoke(writableMap)
        }
    }

    override fun getName(): String {
        // JS looks the module up by this name, which differs from TAG.
        return "TYRCTCameraAudioManager"
    }

    /**
     * Receives foreground changes from the event-bus registration made in onHostResume.
     */
    fun onEvent(model: ForeGroundStatusModel) {
        enterPhoneBackground(model.isForeground)
    }

    override fun onHostDestroy() {
        L.i(TAG, "onHostDestroy")
        mAudioRecorder.stopRecording()
        mAudioPlayer.stopPlaying()
        mUploadHelper.onDestroy()
        mDownloadHelper.onDestroy()
        // Pairs with the register call in onHostResume.
        ThingSmartSdk.getEventBus().unregister(this)
    }

    override fun onHostPause() {
        L.i(TAG, "onHostPause")
    }

    override fun onHostResume() {
        L.i(TAG, "onHostResume")
        // Registration needs a current activity; without one, resume leaves the module off the
        // bus.
        if (Objects.nonNull(currentActivity)) {
            ThingSmartSdk.getEventBus().register(this)
        }
    }

    @ReactMethod
    override fun pausePlaying() {
        L.i(TAG, "pausePlaying")
        mAudioPlayer.pausePlaying()
    }

    override fun playingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("playingProgressUpdate", event)
    }

    override fun recordingProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("recordingProgressUpdate", event)
    }

    @ReactMethod
    override fun resumePlaying() {
        L.i(TAG, "resumePlaying")
        mAudioPlayer.resumePlaying()
    }

    @ReactMethod
    override fun seekTo(progress: Float) {
        L.i(TAG, "seekTo，progress：$progress")
        mAudioPlayer.seekTo(progress)
    }

    @ReactMethod
    override fun startPlaying(url: String?, key: String?, success: Callback?, failure: Callback?) {
        L.i(TAG, "startPlaying url: $url key: $key")
        // A null or empty URL fails before mCurrentPlayUrl changes, so an earlier download can
        // still be played.
        if (TextUtils.isEmpty(url)) {
            failure?.invoke("url is empty")
            return
        }
        // Stored before downloading so that a newer call supersedes this one. For example, if
        // startPlaying(A) is followed by startPlaying(B), A's completion sees B and reports
        // downloadResult(false, ..., 0).
        mCurrentPlayUrl = url
        mDownloadHelper.download(url!!, {
            val writableMap = Arguments.createMap()
            writableMap.putDouble("progress", it.toDouble())
            downloadingProgressUpdate(writableMap)
        },
            {
                if (mCurrentPlayUrl == null || mCurrentPlayUrl != url) {
                    downloadResult(false, "The downloaded URL is not the currently playing URL", 0)
                    return@download
                }
                if (TextUtils.isEmpty(key)) {
                    // Without a key the downloaded path plays directly, and the JS callbacks are
                    // handed to the player. downloadResult reports whether playback started.
                    val result =
                        mAudioPlayer.startPlaying(it, { success?.invoke() }, { _, _ -> failure?.invoke() })
                    downloadResult(result, "", 0)
                } else {
                    // With a key, the file is decrypted to a new file first. In this branch the JS
                    // success and failure callbacks are not passed to the player; only
                    // downloadResult reports the outcome.
                    val file = FileEncryptionUtil.decryptFile(mApplicationContext, File(it), key)
                    if (file == null || !file.exists()) {
                        downloadResult(false, "download success, but decrypt fail", -1)
                    } else {
                        val result = mAudioPlayer.startPlaying(file.absolutePath)
                        downloadResult(result, "", 0)
                    }
                }
            }, { fail_Msg, fail_Code ->
                downloadResult(false, fail_Msg, fail_Code)
            }
        )
    }

    @ReactMethod
    override fun startRecording(
        sampleRate: Float,
        bitWidth: Int,
        channelNum: Int,
        success: Callback?,
        failure: Callback?
    ) {
        L.i(
            TAG,
            "startRecording，sampleRate：$sampleRate，bitWidth：$bitWidth，channelNum：$channelNum"
        )
        val audioRecordConfig = AudioRecordConfig()
        // The sample rate is truncated, so 16000.7 becomes 16000. Only bitWidth 8 and channelNum 2
        // override the format and channel; every other value keeps AudioRecordConfig's defaults.
        audioRecordConfig.samplingRate = sampleRate.toInt()
        if (bitWidth == 8) {
            audioRecordConfig.audioFormat = AudioFormat.ENCODING_PCM_8BIT
        }
        if (channelNum == 2) {
            audioRecordConfig.channel = AudioFormat.CHANNEL_IN_STEREO
        }
        // The config is stored before the activity check, so it stays set even when this call
        // fails.
        mAudioRecorder.config = audioRecordConfig

        if (Objects.isNull(currentActivity)) {
            failure?.invoke("Activity is null")
            return
        }

        if (ContextCompat.checkSelfPermission(
                currentActivity!!, Manifest.permission.RECORD_AUDIO
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // When permission is granted but the recorder cannot start, the failure is still
            // reported as "No recording permission".
            if (mAudioRecorder.startRecording(currentActivity!!)) {
                success?.invoke()
                return
            }
            failure?.invoke("No recording permission")
            return
        }
        // Request code 0. Nothing here waits for the user's answer: the call fails at once, and JS
        // has to call startRecording again after permission is granted.
        ActivityCompat.requestPermissions(
            currentActivity as Activity, arrayOf(Manifest.permission.RECORD_AUDIO), 0
        )
        failure?.invoke("No recording permission")
    }

    @ReactMethod
    override fun stopPlaying() {
        L.i(TAG, "stopPlaying")
        mAudioPlayer.stopPlaying()
    }

    @ReactMethod
    override fun stopRecording(success: Callback?, failure: Callback?) {
        // The recorder returns the file path; a null or empty path means failure.
        val fileUrl = mAudioRecorder.stopRecording()
        L.i(TAG, "stopRecording fileUrl:$fileUrl")
        if (TextUtils.isEmpty(fileUrl)) {
            failure?.invoke("stopRecording fail")
            return
        }
        success?.invoke(fileUrl)
    }

    @ReactMethod
    override fun upload(url: String?, devId: String?, code: String?, name: String?) {
        L.i(TAG, "upload url:$url, devId: $devId, name:$name")
        // If any argument is null the method returns with no callback and no event.
        if (url == null || devId == null || code == null || name == null) return
        // The url argument is used as a local file path to upload, not a remote address.
        val audioUploadParams = UploadHelper.AudioUploadParams(File(url), devId, code, name)
        mUploadHelper.upload(audioUploadParams,
            {
                L.i(TAG, "uploadProgressUpdate: $it")
                val createMap = Arguments.createMap()
                createMap.putDouble("progress", it.toDouble())
                uploadProgressUpdate(createMap)
            },
            {
                L.i(TAG, "audioUploadData:$it")
                val createMap = Arguments.createMap()
                // The upload result is flattened into one map, so JS gets success, url, id, errMsg
                // and errCode in a single uploadResult event.
                createMap.putBoolean("success", it.isSuccess)
                createMap.putString("url", it.url)
                createMap.putInt("id", it.id)
                createMap.putString("errMsg", it.errMsg)
                createMap.putInt("errCode", it.errCode)
                uploadResult(createMap)
            }
        )
    }

    override fun uploadProgressUpdate(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("uploadProgressUpdate", event)
    }

    override fun uploadResult(event: ReadableMap) {
        reactApplicationContext.getJSModule(RCTDeviceEventEmitter::class.java)
            .emit("uploadResult", event)
    }
}
