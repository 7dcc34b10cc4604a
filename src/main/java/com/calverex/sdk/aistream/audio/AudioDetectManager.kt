/*
 * Wraps a voice-detector engine as a lazily created singleton that sets up the base audio engine
 * once and then builds and configures a detector from RecordParams. Callers go through initEngine,
 * either directly, through initPlayer, or through startDetector. initEngine runs the setup through
 * ThingExecutor and reports the result to queued InitEngineCallbacks. Once detection starts,
 * detectorListener receives each frame and forwards it to the current AudioDetectionListener. It
 * resamples frames above 16000 Hz, wraps them as Opus or PCM StreamAudio, and posts amplitude
 * results to the main thread. destroyDetector resets all shared state, so the next initEngine
 * starts again from the base engine.
 */
package com.calverex.sdk.aistream.audio

import android.os.Handler
import android.os.Looper

import com.calverex.sdk.aistream.AudioAmplitudesCallback
import com.calverex.sdk.aistream.bean.RecordParams
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.audioengine.ThingAIModelProviderManager
import com.calverex.smart.audioengine.ThingAudioEngineManager
import com.calverex.smart.audioengine.ThingVoiceDetectorManager
import com.calverex.smart.audioengine.api.ThingVoiceDetectorInterface
import com.calverex.smart.audioengine.callback.ThingAudioEngineListener
import com.calverex.smart.audioengine.callback.ThingVoiceDetectorListener
import com.calverex.smart.avlogger.ThingAvLoggerManager
import com.calverex.smart.sdk.ThingBaseSdk

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.LazyThreadSafetyMode

/**
 * Manages the core audio processing logic including recording, VAD, and AEC.
 * This class acts as a wrapper around the audio engine SDK.
 * It can support both recording audio from the microphone and playing audio data (used as reference for AEC).
 */
class AudioDetectManager private constructor() {

    /**
     * Holds the singleton and a static switch for engine logging and dumps, usable before any
     * instance exists.
     */
    companion object {
        private const val TAG = "ai_stream_AudioEngine"
        private const val DEFAULT_PARTS_COUNT = 10

        /**
         * Created on first access under a lock, so concurrent first callers share one instance.
         */
        @JvmStatic
        val _instance: AudioDetectManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioDetectManager()
        }

        @JvmStatic
        fun getInstance(): AudioDetectManager = _instance

        /**
         * Enables or disables audio detection data dumping.
         *
         * @param enable `true` to enable dumping, `false` to disable.
         * @param dumpFolder The folder where dump files will be saved. This parameter is required if [enable] is `true`.
         */
        @JvmStatic
        fun enableAudioDetectDump(enable: Boolean, dumpFolder: String?) {
            // Turns debug, log report and file dump on or off together; a folder is only set when
            // enabling with a non-empty path, so disabling keeps any earlier folder.
            L.i(TAG, "enableAudioDetectDump enable: $enable, folder: $dumpFolder")
            try {
                ThingAvLoggerManager.init()
                ThingAvLoggerManager.getInstance().apply {
                    enableDebug(enable)
                    enableLogReport(enable)
                    enableFileDump(enable)
                    if (enable && !dumpFolder.isNullOrEmpty()) {
                        setFileDumpFolder(dumpFolder)
                    }
                }
            } catch (t: Throwable) {
                // Any failure, including from the logger init, is only logged and never reaches
                // the caller.
                L.e(TAG, "enableAudioDetectDump error: ${t.message}")
            }
        }
    }

    // region Properties

    var currentVADManager: ThingVoiceDetectorInterface? = null
        /**
         * Only this class replaces the detector; it is null before the first successful setup and
         * after destroyDetector.
         */
        private set

    /**
     * Non-null only when the applied params had enableOpus set; replaced or released each time the
     * detector is recreated.
     */
    private var opusEncoder: OpusEncoder? = null
    /**
     * Guards the one-time base engine setup in initBaseAudioEngine.
     */
    private val baseInitLock = Any()

    /**
     * True while a setup run is in flight; later initEngine calls queue their callback and return
     * instead of starting a second run.
     */
    @Volatile
    private var isInitializing = false

    /**
     * Set only after the base engine finished setup; cleared by destroyDetector so setup runs
     * again.
     */
    @Volatile
    private var isBaseEngineInitialized = false

    /**
     * The params the live detector was configured with. It is nulled at the start of recreation
     * and set only after full configuration, so a failed run leaves it null and paramsEquals
     * reports false.
     */
    @Volatile
    private var currentRecordParams: RecordParams? = null


    /**
     * Receives frames and events from detectorListener; assigned when startDetector's init
     * succeeds.
     */
    var currentDetectionListener: AudioDetectionListener? = null

    /**
     * Callbacks waiting for the current setup run, guarded by synchronizing on the list itself and
     * drained by notifyCallbacks.
     */
    private val pendingCallbacks = mutableListOf<InitEngineCallback>()

    /**
     * Pairs of part count and callback; copy-on-write so frames can be processed while callbacks
     * register or unregister on other threads.
     */
    private val amplitudeCallbacks = CopyOnWriteArrayList<Pair<Int, AudioAmplitudesCallback>>()

    /**
     * Amplitude results are delivered on the main thread through this handler.
     */
    private val mainHandler = Handler(
        Looper.getMainLooper()
    )

    // endregion

    // region Public API - Engine Control

    /**
     * Initializes the engine with the given parameters.
     * This can be used to start playing audio without recording.
     * If the engine is already initialized with the same parameters, it will be reused.
     *
     * @param params The configuration for the engine.
     * @param callback An optional callback to be notified of the initialization result.
     */
    fun initEngine(params: RecordParams, callback: InitEngineCallback? = null) {
        // Fast path: same params on a live engine succeed at once, on the calling thread, without
        // touching the pending list.
        if (isBaseEngineInitialized && currentVADManager != null && paramsEquals(currentRecordParams, params)) {
            L.d(TAG, "initEngine() called but engine already initialized with the same params.")
            callback?.onInitSuccess()
            return
        }

        // The callback is queued before the isInitializing check, so a call made during a run
        // joins that run's notification; if that run applied other params, the call then starts
        // its own run.
        if (callback != null) {
            synchronized(pendingCallbacks) {
                // The wrapper checks params again at notification time, so a caller whose params
                // lost to another run gets its own run instead of a false success.
                pendingCallbacks.add(object : InitEngineCallback {
                    override fun onInitSuccess() =
                        if (paramsEquals(currentRecordParams, params)) callback.onInitSuccess() else initEngine(params, callback)
                    override fun onInitFailed(error: String) = callback.onInitFailed(error)
                })
            }
        }

        if (isInitializing) {
            L.d(TAG, "initEngine() is already in progress, callback added to pending list.")
            return
        }

        // Reading and setting this flag are two separate steps; it is cleared before
        // notifyCallbacks so a wrapper that calls initEngine again can start a new run.
        isInitializing = true
        L.i(TAG, "initEngine() starting orchestration in background thread.")

        // Base setup runs before VAD creation, and VAD is rebuilt only when needRecreateVAD says
        // so; for example, a second call that changes only sampleRate reuses the base engine and
        // rebuilds the detector.
        ThingExecutor.getInstance().excutorCallerRunsPolicy {
            try {
                initBaseAudioEngine()
                if (needRecreateVAD(currentRecordParams, params)) {
                    L.i(TAG, "VAD recreation needed. Current params: $currentRecordParams, New params: $params")
                    createAndInitVAD(params)
                }
                isInitializing = false
                L.i(TAG, "initEngine() orchestration completed successfully.")
                notifyCallbacks(true)
            } catch (e: Throwable) {
                isInitializing = false
                L.e(TAG, "initEngine() orchestration failed: ${e.message}")
                e.printStackTrace()
                destroyDetector()
                notifyCallbacks(false, e.message ?: "Unknown error")
            }
        }

    }

    /**
     * Initializes the engine and VAD manager for recording.
     */
    fun startDetector(params: RecordParams, audioDetectionListener: AudioDetectionListener) {
        // Detection only starts after init succeeds. Both the missing-detector case and init
        // failure report 39001 to the given listener.
        L.d(TAG, "startDetector() called with params: $params")

        initEngine(params, object : InitEngineCallback {
            override fun onInitSuccess() {
                // Engine/VAD is now ready, proceed with starting detection.
                L.d(TAG, "Audio engine ready, starting detector.")
                // The listener is swapped before start, so frames from the new run go to it and no
                // longer to any earlier listener.
                this@AudioDetectManager.currentDetectionListener = audioDetectionListener
                currentVADManager?.start(detectorListener) ?: run {
                    val errorMsg = "startDetector() failed: currentVADManager is null after successful init."
                    L.e(TAG, errorMsg)
                    audioDetectionListener.onVoiceDetectError(39001, errorMsg)
                }
            }

            override fun onInitFailed(error: String) {
                L.e(TAG, "Audio engine initialization failed: $error")
                audioDetectionListener.onVoiceDetectError(39001, error)
            }
        })
    }

    /**
     * Stops the audio detection process.
     */
    fun stopRecord() {
        // Stops the detector but keeps it, the encoder and the params, so a later startDetector
        // with equal params takes initEngine's fast path.
        L.d(TAG, "stopRecord()")
        L.i(TAG, "stopRecord() stop:${currentVADManager?.stop()}")
    }

    fun destroyDetector() {
        // Stop comes before destroy, and flags are reset last so initBaseAudioEngine and
        // needRecreateVAD both see a blank state on the next run.
        L.d(TAG, "destroyDetector()")
        currentVADManager?.stop()
        currentVADManager?.destroy()
        currentVADManager = null
        opusEncoder?.destroy()
        opusEncoder = null

        isBaseEngineInitialized = false
        isInitializing = false
        currentRecordParams = null
    }

    // endregion

    val detectorListener: ThingVoiceDetectorListener = object : ThingVoiceDetectorListener {
        // Engine error codes are forwarded without a message, so errorMessage takes its default.
        override fun onErrorHappened(error: Int) {
            currentDetectionListener?.onVoiceDetectError(error)
        }

        override fun onVoiceData(voice: ByteArray?, voiceLength: Int, pcmType: Int) {
            // Null or empty frames are passed through unchanged, and no stream audio or amplitudes
            // are produced for them.
            if (voice == null || voiceLength <= 0) {
                currentDetectionListener?.onVoiceData(voice, voiceLength, pcmType)
                return
            }

            // Without applied params the frame is treated as 16000 Hz mono.
            val sourceSampleRate = currentRecordParams?.sampleRate ?: 16000
            val channel = currentRecordParams?.channel ?: 1

            val finalVoiceData: ByteArray
            val finalVoiceLength: Int
            val finalSampleRate: Int

            // Only rates above 16000 are resampled. For example, a 48000 Hz frame becomes 16000
            // Hz, while 16000 or 8000 Hz frames pass through at their own rate, matching the rate
            // the Opus encoder was set up with.
            if (sourceSampleRate > 16000) {
                finalSampleRate = 16000
                L.d(TAG, "Resampling audio from $sourceSampleRate Hz to $finalSampleRate Hz")
                val resampledData = try {
                    ThingStreamManager.getInstance().resamplePcm(voice, sourceSampleRate, finalSampleRate)
                } catch (ex: Exception) {
                    L.e(TAG, "Exception during resampling: ", ex)
                    currentDetectionListener?.onVoiceData(voice, voiceLength, pcmType)
                    return
                }

                if (resampledData == null || resampledData.isEmpty()) {
                    L.e(TAG, "Resampling failed, skipping this frame.")
                    currentDetectionListener?.onVoiceData(voice, voiceLength, pcmType)
                    return
                }
                finalVoiceData = resampledData
                finalVoiceLength = finalVoiceData.size
                L.v(TAG, "Resampled audio data length: ${finalVoiceData.size}")
            } else {
                finalVoiceData = voice
                finalVoiceLength = voiceLength
                finalSampleRate = sourceSampleRate
            }

            // Continue with processing using the (potentially resampled) audio data.
            currentDetectionListener?.onVoiceData(voice, voiceLength, pcmType)

            // Read once into a local so a concurrent destroy cannot null it between the check and
            // the encode.
            val encoder = opusEncoder
            if (encoder != null && encoder.isOpusEnabled()) {
                val streamAudio = encoder.encodeToStreamAudio(finalVoiceData, finalVoiceLength)
                if (streamAudio != null) {
                    currentDetectionListener?.onStreamAudioData(streamAudio)
                } else {
                    val fallback = OpusEncoder.buildPcmStreamAudio(finalVoiceData, finalVoiceLength, finalSampleRate, channel)
                    currentDetectionListener?.onStreamAudioData(fallback)
                }
            } else {
                val streamAudio = OpusEncoder.buildPcmStreamAudio(finalVoiceData, finalVoiceLength, finalSampleRate, channel)
                currentDetectionListener?.onStreamAudioData(streamAudio)
            }

            // Amplitudes use the source frame and source rate, not the resampled data.
            handleAudioAmplitudes(voice, sourceSampleRate) // Use original data for amplitude calculation
        }

        override fun onVoiceEnd() {
            currentDetectionListener?.onVoiceEnd()
        }

        override fun onVoiceDetected() {
            currentDetectionListener?.onVoiceDetected()
        }
    }

    // region Public API - Player

    /**
     * Initializes the engine for playback with the given channel and sample rate,
     * based on the current record params when present.
     */
    fun initPlayer(channel: Int, sampleRate: Int, callback: InitEngineCallback? = null) {
        // Existing params are copied with the new rate and channel, keeping their VAD, AEC and
        // Opus settings; otherwise builder defaults fill the rest. Any difference from the applied
        // params makes paramsEquals false, so initEngine rebuilds the detector.
        L.d(TAG, "initPlayer() called with channel: $channel, sampleRate: $sampleRate")
        val playerParams =
            currentRecordParams?.copyWithNewAudioParams(sampleRate, channel) ?: RecordParams.Builder()
                .sampleRate(sampleRate)
                .channel(channel)
                .build()
        initEngine(playerParams, callback)
    }


    // endregion

    // region Public API - Amplitude Callback Registration

    /**
     * Clears all registered amplitude callbacks.
     */
    fun unregisterAmplitudesCallback() {
        // Removes every registration regardless of part count.
        amplitudeCallbacks.clear()
        L.d(TAG, "unregisterAmplitudesCallback: clear all")
    }

    /**
     * Registers a callback to receive the calculated audio amplitudes split into the given number of parts.
     */
    fun registerAmplitudesCallback(parts: Int, callback: AudioAmplitudesCallback) {
        // Zero or negative part counts are rejected with only a log line.
        if (parts <= 0) {
            L.e(TAG, "registerAmplitudesCallback: Invalid parts: $parts")
            return
        }
        // If the callback already exists, remove the old one before adding the new one.
        amplitudeCallbacks.removeAll { it.second == callback }
        amplitudeCallbacks.add(Pair(parts, callback))
        L.d(TAG, "registerAmplitudesCallback: parts=$parts, total=${amplitudeCallbacks.size}")
    }

    /**
     * Unregisters a specific amplitude callback.
     */
    fun unregisterAmplitudesCallback(callback: AudioAmplitudesCallback) {
        // Matches by equality on the callback, removing every entry that holds it.
        amplitudeCallbacks.removeAll { it.second == callback }
        L.d(TAG, "unregisterAmplitudesCallback(callback), remaining=${amplitudeCallbacks.size}")
    }

    // endregion

    // region Private Helper Methods

    /**
     * Initializes the base AudioEngineManager SDK. This should only be done once.
     */
    private fun initBaseAudioEngine() {
        // Double-checked: the volatile flag skips the lock once setup is done, and the second
        // check under the lock stops two threads from both running setup.
        if (isBaseEngineInitialized) {
            return
        }
        synchronized(baseInitLock) {
            if (!isBaseEngineInitialized) {
                L.i(TAG, "Initializing Base Audio Engine for the first time...")
                ThingAvLoggerManager.init()
                try {
                    // Calls the static method named Builder through reflection with a null
                    // receiver, builds the result, then initializes the manager with the
                    // application.
                    val clazz = ThingAudioEngineManager::class.java
                    val builder =
                        clazz.getDeclaredMethod("Builder").invoke(null) as ThingAudioEngineManager.Builder

                    builder.build()
                    ThingAudioEngineManager.init(ThingBaseSdk.getApplication())

                } catch (e: Exception) {
                    L.e(TAG, "initBaseAudioEngine() ThingAudioEngineManager builder build error:${e.message}")
                    e.printStackTrace()
                    // Wrapped so initEngine's catch runs teardown and notifies failure.
                    throw RuntimeException("Failed to initialize audio engine manager builder: ${e.message}")
                }

                val audioEngine = ThingAudioEngineManager.getInstance()
                // 初始化引擎
                audioEngine.initAudioEngine(object : ThingAudioEngineListener() {
                    override fun onError(error: Int) {
                        L.e(TAG, "initBaseAudioEngine() audioEngine.onError : $error")
                    }
                })
                L.i(TAG, "Base Audio Engine initialized successfully.")
                // Set last, so a throw anywhere above leaves the base engine marked as not
                // initialized.
                isBaseEngineInitialized = true
            }
        }
    }

    /**
     * Destroys and re-creates a new VADManager instance based on the provided parameters.
     */
    private fun createAndInitVAD(params: RecordParams) {
        // Called only from the executor task in initEngine, after base setup succeeded.
        L.i(TAG, "Creating and initializing VAD with params: $params")
        // Destroy the old instance before creating a new one
        currentVADManager?.stop()
        currentVADManager?.destroy()
        currentVADManager = null
        opusEncoder?.destroy()
        opusEncoder = null
        // Cleared first so that, if configuration fails partway, no stale params make paramsEquals
        // match a half-built detector.
        currentRecordParams = null

        currentVADManager = ThingVoiceDetectorManager.getVoiceDetector()
        currentVADManager?.create()
        L.d(TAG, "VAD instance created.")

        // Only exactly 1 stays mono; any other value, such as 0 or 4, is sent as 2.
        val channels = if (params.channel == 1) 1 else 2
        L.d(TAG, "VAD channels set to: $channels")
        // Level 2 is used only when a VAD model path is given and the file exists; otherwise level
        // 4 is used.
        val mode = if (!params.vadModelPath.isNullOrEmpty() && File(params.vadModelPath).exists()) {
            L.i(TAG, "Using provided VAD model.")
            2
        } else {
            4
        }

        // The model path is handed to the provider as given, or as an empty string when null.
        ThingAIModelProviderManager.getProvider().setSileroVADModel(params.vadModelPath ?: "")
        // DTLN AEC is on only when both model paths are non-empty; one path alone leaves it off
        // and sets no models.
        val isAecEnabled = !params.aecModel1Path.isNullOrEmpty() && !params.aecModel2Path.isNullOrEmpty()
        if (isAecEnabled) {
            ThingAIModelProviderManager.getProvider()
                .setDTLNModelPaths(arrayOf(params.aecModel1Path ?: "", params.aecModel2Path ?: ""))
            L.i(TAG, "DTLN AEC enabled with models: ${params.aecModel1Path}, ${params.aecModel2Path}")
        }

        val initJson = buildVADInitJson(
            sampleRate = params.sampleRate,
            channels = channels,
            codec = 0,
            level = mode,
            maxVoiceInMs = params.maxVoiceInMs,
            noVoiceInMs = params.vadInterval,
            audioInputSource = params.audioInputSource,
            playMode = params.playMode,
            systemMode = params.systemMode
        )
        // The engine signals success with 0; any other result tears everything down and throws
        // IllegalStateException, which initEngine's catch turns into a failure callback.
        val vadResult = currentVADManager!!.initialize(initJson)
        if (vadResult != 0) {
            destroyDetector()
            error("VADManager initialize() returned false.")
        } else {

            L.i(TAG, "VADManager initialize result: $vadResult")
            // The plain aec block is always disabled, while DTLN_AEC follows isAecEnabled; the
            // other flags and levels are copied from params.
            val audioParams = """
{
  "anc": {
    "Enable": ${params.enableANC},
    "Level": ${params.ancLevel}
  },
  "agc": {
    "Enable": ${params.enableAGC}
  },
  "aec": {
    "Enable": false
  },
  "Rnnoise": {
    "Enable": ${params.enableRnnoise}
  },
"DTLN_AEC": {    "Enable": $isAecEnabled},  "vad": {
    "PreVoiceInMs": ${params.vadPreVoice}
  }
}""".trimIndent()
            // The result of applying these settings is only logged and does not fail the setup.
            L.i(TAG, "VADManager enableAudioArichmetic result: ${currentVADManager?.enableAudioArichmetic(audioParams)}")
            if (params.enableOpus) {
                val encoder = OpusEncoder()
                // Frames above 16000 Hz are resampled to 16000 before encoding; lower rates are
                // encoded at their source rate.
                encoder.init(minOf(params.sampleRate, 16000), params.channel, params.bitrate, params.frameDuration)
                opusEncoder= encoder
            } else {
                opusEncoder?.destroy()
                opusEncoder = null
            }
            // Recorded only after the detector, settings and encoder are all in place.
            currentRecordParams = params
            L.i(TAG, "VAD created and configured successfully.")
        }
    }

    private fun buildVADInitJson(
        sampleRate: Int, channels: Int, codec: Int, level: Int, maxVoiceInMs: Int,
        noVoiceInMs: Int, audioInputSource: Int, playMode: Boolean, systemMode: Int
    ): String {
        // Values are concatenated unquoted, which is valid JSON here because every field is a
        // number or a boolean; note the key spelled maxVoiceInMS.
        return "{ \"sampleRate\": $sampleRate" +
                ",\"channels\": $channels" +
                ",\"codec\": $codec" +
                ",\"level\": $level" +
                ",\"maxVoiceInMS\": $maxVoiceInMs" +
                ",\"noVoiceInMs\": $noVoiceInMs" +
                ",\"audioInputSource\": $audioInputSource" +
                ",\"playMode\": $playMode" +
                ",\"systemMode\": $systemMode" +
                " }"
    }

    private fun handleAudioAmplitudes(voice: ByteArray, sampleRate: Int) {
        // Snapshot of the registrations, so entries added or removed mid-frame affect only later
        // frames.
        val callbacks = amplitudeCallbacks.toList()
        if (callbacks.isEmpty()) return

        // One native call per distinct part count. For example, callbacks A and B at 10 parts and
        // C at 5 give two calls, one delivered to A and B and one to C.
        val batches = callbacks.groupBy({ it.first }, { it.second })

        for ((parts, listeners) in batches) {
            try {
                val result = ThingStreamManager.getInstance().getFrequencyMagnitudesNative(
                    voice, 0, voice.size, sampleRate, 16, 1024, parts
                )
                // A failure in one batch is logged and does not stop the other batches.
                mainHandler.post(AudioMainThreadRunnable(listeners, result))
            } catch (e: Exception) {
                L.e(TAG, "handleAudioAmplitudes error: ${e.message}")
            }
        }
    }

    private fun logParamDiff(old: RecordParams?, params: RecordParams) {
        // With no previous params there is nothing to compare, so only the new params are logged.
        if (old == null) {
            L.d(TAG, "logParamDiff(): old params null, new=$params")
            return
        }
        fun diff(name: String, oldVal: Any?, newVal: Any?) {
            // Null and empty values count as equal, matching paramsEquals for the path fields.
            if ((oldVal ?: "") != (newVal ?: "")) {
                L.d(TAG, "Param changed -> $name : old=$oldVal , new=$newVal")
            }
        }
        diff("sampleRate", old.sampleRate, params.sampleRate)
        diff("channel", old.channel, params.channel)
        diff("vadModelPath", old.vadModelPath, params.vadModelPath)
        diff("aecModel1Path", old.aecModel1Path, params.aecModel1Path)
        diff("aecModel2Path", old.aecModel2Path, params.aecModel2Path)
        diff("vadInterval", old.vadInterval, params.vadInterval)
        diff("enableAGC", old.enableAGC, params.enableAGC)
        diff("systemMode", old.systemMode, params.systemMode)
        diff("ancLevel", old.ancLevel, params.ancLevel)
        diff("enableANC", old.enableANC, params.enableANC)
        diff("enableRnnoise", old.enableRnnoise, params.enableRnnoise)
        diff("audioInputSource", old.audioInputSource, params.audioInputSource)
        diff("playMode", old.playMode, params.playMode)
        diff("maxVoiceInMs", old.maxVoiceInMs, params.maxVoiceInMs)
        diff("enableOpus", old.enableOpus, params.enableOpus)
        diff("opusBitrate", old.bitrate, params.bitrate)
        diff("frameDuration", old.frameDuration, params.frameDuration)

    }

    /**
     * Copies and clears the list before invoking, so a wrapper that calls initEngine again queues
     * into a fresh list. Callbacks run on the executor thread while the list lock is held.
     */
    private fun notifyCallbacks(success: Boolean, errorMsg: String = "") {
        synchronized(pendingCallbacks) {
            val callbacksToNotify = ArrayList(pendingCallbacks)
            pendingCallbacks.clear()

            if (success) {
                callbacksToNotify.forEach { it.onInitSuccess() }
            } else {
                callbacksToNotify.forEach { it.onInitFailed(errorMsg) }
            }
        }
    }

    private fun needRecreateVAD(old: RecordParams?, params: RecordParams): Boolean {
        // A missing detector always forces creation, whatever the params.
        if (currentVADManager == null) {
            L.d(TAG, "needRecreateVAD(): currentVADManager is null -> true")
            return true
        }
        val same = paramsEquals(old, params)
        if (!same) logParamDiff(old, params)
        return !same
    }

    private fun paramsEquals(old: RecordParams?, params: RecordParams): Boolean {
        // A null previous value never matches, so the fast path and reuse both need params from a
        // completed run.
        if (old == null) return false
        return old.sampleRate == params.sampleRate && old.channel == params.channel &&
                (old.vadModelPath ?: "") == (params.vadModelPath ?: "") &&
                (old.aecModel1Path ?: "") == (params.aecModel1Path ?: "") &&
                (old.aecModel2Path ?: "") == (params.aecModel2Path ?: "") &&
                old.vadInterval == params.vadInterval && old.ancLevel == params.ancLevel &&
                old.enableAGC == params.enableAGC && old.enableRnnoise == params.enableRnnoise &&
                old.enableANC == params.enableANC && old.systemMode == params.systemMode &&
                old.vadPreVoice == params.vadPreVoice &&
                old.audioInputSource == params.audioInputSource && old.playMode == params.playMode &&
                old.maxVoiceInMs == params.maxVoiceInMs && old.enableOpus == params.enableOpus &&
                old.bitrate == params.bitrate && old.frameDuration == params.frameDuration

    }

    // endregion

    // region Interfaces and Inner Classes

    private class AudioMainThreadRunnable(

        private val listeners: List<AudioAmplitudesCallback>,
        private val amplitudes: DoubleArray
    ) : Runnable {
        /**
         * Runs on the main thread; every listener in the batch gets the same amplitude array.
         */
        override fun run() {
            for (cb in listeners) {
                cb.onSuccess(amplitudes)
            }
        }
    }


    /**
     * Interface for callbacks that handle the result of the engine initialization process.
     */
    interface InitEngineCallback {
        /**
         * Invoked on the executor thread after a setup run, or at once on the caller's thread on
         * the fast path.
         */
        fun onInitSuccess()
        fun onInitFailed(error: String)
    }


    /**
     * Interface for audio detection events.
     */
    interface AudioDetectionListener {
        fun onVoiceDetected()
        fun onVoiceEnd()
        fun onVoiceData(voice: ByteArray?, voiceLength: Int, pcmType: Int)
        /**
         * Engine errors arrive with only a code; init failures from startDetector carry 39001 and
         * a message.
         */
        fun onVoiceDetectError(error: Int, errorMessage: String? = null)
        /**
         * Receives each frame as Opus when encoding works, otherwise as PCM at the final rate.
         */
        fun onStreamAudioData(streamAudio: StreamAudio)
    }

    // endregion
}
