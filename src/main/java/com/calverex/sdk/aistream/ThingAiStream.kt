/*
 * Implements IThingAiStream as a per-instance facade over the shared ThingStreamManager: it
 * connects to a stream endpoint, opens AI sessions, sends audio, text, image, video, file and
 * event data, and records or plays audio. connect resolves a local key and an endpoint id, then
 * uses either caller-supplied connect info or info fetched from the server, and hands it to the
 * manager through handleConnectionWithInfo. createSession either requests an agent token first or
 * takes one directly, and then registers a random UUID session. Mutable fields such as
 * mEndpointId, mConnectInfo, sessions, sessionSolutionMap and the recording flags are shared by
 * the methods, so a connection has to exist before most sends succeed. Asynchronous results are
 * re-posted to the main thread before they reach the caller.
 */
package com.calverex.sdk.aistream

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.calverex.sdk.aistream.audio.AudioDetectManager
import com.calverex.sdk.aistream.audio.AudioPlayCallback
import com.calverex.sdk.aistream.audio.StreamPlayManager
import com.calverex.sdk.aistream.bean.RecordParams
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.sdk.aistream.business.AgentTokenRequestParams
import com.calverex.sdk.aistream.business.ThingStreamRequest
import com.calverex.sdk.aistream.helper.AudioDumpHelper
import com.calverex.sdk.aistream.helper.ChatMetricsHelper
import com.calverex.sdk.aistream.helper.ClearResourceHelper
import com.calverex.sdk.aistream.helper.ConnectMetricsHelper
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.sdk.aistream.helper.EventStateManager
import com.calverex.sdk.aistream.helper.ImageUtils
import com.calverex.sdk.aistream.helper.LocalKeyHelper
import com.calverex.sdk.aistream.helper.WavFileUtils
import com.calverex.sdk.aistream.log.ThingStreamLogPrinter
import com.calverex.smart.android.aistream.ThingStreamConnectInfo
import com.calverex.smart.android.aistream.ThingStreamManager
import com.calverex.smart.android.aistream.bean.AgentInfo
import com.calverex.smart.android.aistream.bean.BizConfig
import com.calverex.smart.android.aistream.business.SessionCreateRequest
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.common.task.ThingExecutor
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import java.io.File
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicInteger

/**
 * Construction is private, so instances come only from newInstance, which registers each one with
 * ClearResourceHelper; destroy unregisters it again.
 */
class ThingAiStream private constructor() : IThingAiStream {
  /**
   * Derived from clientType and deviceId in connect and in isConnected(clientType, deviceId), and
   * every streamManager call is keyed by it. A later isConnected call with other arguments
   * therefore retargets this whole instance.
   */
  private var mEndpointId: String? = null
  /**
   * Non-null once handleConnectionWithInfo has stored info or isConnected(clientType, deviceId)
   * recovered it from the manager; isConnected(), getState, disconnect, closeSession,
   * requestAgentToken and destroy all treat null as not connected.
   */
  internal var mConnectInfo: ThingStreamConnectInfo? = null
  /**
   * Refreshed by isConnected(clientType, deviceId) and by the already-connected branch of
   * handleConnectionWithInfo, and reset to null by destroy.
   */
  internal var mConnectionId: String? = null
  /**
   * Set by startPlayAudio and never reset in this class; destroy tears down StreamPlayManager only
   * when it is true.
   */
  private var isPlayed = false

  /**
   * Held so that unregisterRecordAmplitudesCallback, and destroy through it, can hand the same
   * instance back to AudioDetectManager.
   */
  private var recordAmplitudesCallback: AudioAmplitudesCallback? = null
  /**
   * A new helper is created for each connect attempt that gets past the already-connected check,
   * and it is nulled only after a successful socket connect.
   */
  private var connectMetricsHelper: ConnectMetricsHelper? = null
  private val streamManager = ThingStreamManager.getInstance()
  private val streamRequest = ThingStreamRequest

  /**
   * Every id made by handleAgentTokenForSession is added before the create request runs, even if
   * that request then fails. In this class only destroy's clear removes ids, and copy-on-write
   * lets destroy iterate while other threads add.
   */
  internal var sessions: MutableSet<String> = CopyOnWriteArraySet<String>()

  /** Records the solutionCode used for each session, keyed by sessionId. */
  internal var sessionSolutionMap: ConcurrentHashMap<String, String> = ConcurrentHashMap()

  @Volatile internal var isRecording: Boolean = false
  /**
   * Overwritten by each requestAgentToken call, and copied into sessionSolutionMap when the
   * session request is built rather than when the token was fetched.
   */
  private var solutionCode: String = "default"

  /**
   * connect refuses to start while this is null and a callback is supplied (see
   * validateConnectionPrerequisites).
   */
  internal var streamListener: ThingAiStreamListener? = null

  /**
   * Every asynchronous callback result in this class is posted through this main-looper handler,
   * so callers receive it on the UI thread.
   */
  internal val mainHandler = Handler(Looper.getMainLooper())
  internal val audioDumpHelper = AudioDumpHelper
  /**
   * Starts at 1 and is shared by all sessions of this instance, so sequence numbers are unique per
   * instance, not per session.
   */
  private val eventIdGenerator = AtomicInteger(1)

  /**
   * A single instance is registered with streamManager by connect, by isConnected(clientType,
   * deviceId) and by the already-connected branch, and it is removed in destroy.
   */
  private val innerStreamListener = InnerStreamListener(this)
  // Recording state
  @Volatile internal var isFirstAudioPacket: Boolean = true
  /**
   * Reported as the WAV sample rate by stopRecordAndSendAudioData, together with 16 bits and 1
   * channel.
   */
  internal var originalSampleRate: Int = 16000
  /**
   * Non-null while a WAV writer is open; each path that ends or restarts recording closes it and
   * sets it to null.
   */
  internal var wavFileUtils: WavFileUtils? = null

  override fun connect(
    clientType: Int,
    deviceId: String?,
    connectInfo: String?,
    callback: ConnectCallback?,
  ) {
    L.i(
      TAG,
      "connect clientType: $clientType, deviceId: $deviceId, connectInfo: $connectInfo",
    )
    // Fails fast with 39002 when no stream listener is set and a callback was given, or when
    // clientType 1 has no device id.
    if (!validateConnectionPrerequisites(clientType, deviceId, callback)) {
      return
    }
    // An empty local key aborts with 39001 before any metrics or network work begins.
    val localKey = LocalKeyHelper.getLocalKey(clientType, deviceId)
    if (localKey.isNullOrEmpty()) {
      callback?.onError(39001, "Invalid login status")
      return
    }
    // The endpoint id must be set before the state check, because getState and getConnectionId
    // both look it up.
    mEndpointId = LocalKeyHelper.getEndpointId(clientType, deviceId)

    // Reuses the link only when connect info is already held and the manager reports state 3, the
    // same value isConnected() treats as connected.
    if (mConnectInfo != null && getState() == 3) {
      L.i(TAG, "Already connected")
      callback?.onSuccess(getConnectionId(mEndpointId))
      return
    }

    // Performance metrics start
    connectMetricsHelper = ConnectMetricsHelper()
    connectMetricsHelper?.connectStart()

    // Try to parse provided connectInfo
    if (!TextUtils.isEmpty(connectInfo)) {
      // Caller-supplied info is parsed with fastjson; a null result or a parse exception falls
      // through to the server query below, so a malformed string is not an error.
      try {
        val connectInfoObj =
          JSON.parseObject<ThingStreamConnectInfo?>(
            connectInfo,
            ThingStreamConnectInfo::class.java,
          )
        if (connectInfoObj != null) {
          handleConnectionWithInfo(connectInfoObj, clientType, localKey, callback)
          return
        }
      } catch (e: Exception) {
        L.e(TAG, "Failed to parse connectInfo: ${e.message}")
        // If parsing fails, fallback to querying server
      }
    }

    // Query server for connection info
    requestConnectionInfo(clientType, deviceId, localKey, callback)
  }

  /**
   * Forwards the network change for the current endpoint; before any connect or isConnected call,
   * the endpoint id is still null.
   */
  fun onNetworkChanged(networkType: Int) {
    streamManager.networkPathChanged(mEndpointId, networkType, null)
  }

  /**
   * Client type 2 connects as the app and needs no device id.
   */
  override fun connectWithApp(callback: ConnectCallback?) {
    L.i(TAG, "connectWithApp")
    connect(2, null, null, callback)
  }

  /**
   * Client type 1 connects as a device, so an empty deviceId fails in
   * validateConnectionPrerequisites.
   */
  override fun connectWithDevice(deviceId: String, callback: ConnectCallback?) {
    L.i(TAG, "connectWithDevice deviceId: $deviceId")
    connect(1, deviceId, null, callback)
  }

  override fun setStreamListener(listener: ThingAiStreamListener) {
    L.i(TAG, "setStreamListener")
    streamListener = listener
  }

  override fun unsetStreamListener() {
    L.i(TAG, "unsetStreamListener")
    streamListener = null
  }

  /**
   * Returns an empty string instead of null when the manager has no connection id for the
   * endpoint.
   */
  override fun getConnectionId(endpointId: String?): String {
    return streamManager.getConnectionId(endpointId) ?: ""
  }

  /**
   * Has side effects: it rebinds mEndpointId, and for a non-empty endpoint it also refreshes
   * mConnectionId, adds innerStreamListener again and adopts the manager's connect info when
   * connected but none is held locally.
   */
  override fun isConnected(clientType: Int, deviceId: String?): Boolean {
    mEndpointId = LocalKeyHelper.getEndpointId(clientType, deviceId)
    if (TextUtils.isEmpty(mEndpointId)) {
      return false
    }
    mConnectionId = streamManager.getConnectionId(mEndpointId)
    streamManager.addListener(mEndpointId, innerStreamListener)
    val state = streamManager.isConnected(mEndpointId)
    if (state && mConnectInfo == null) {
      mConnectInfo = streamManager.getConnectInfo(mEndpointId)
      L.i(TAG, "Connected to stream: $mConnectInfo")
    }
    return state
  }

  /**
   * Unlike the overload with arguments, this only reads state: it needs stored connect info and
   * manager state 3.
   */
  fun isConnected(): Boolean {
    if (mConnectInfo == null) {
      return false
    }
    return streamManager.getState(mEndpointId) == 3
  }

  /**
   * Returns 0 without connect info, otherwise the manager's raw state for the endpoint.
   */
  override fun getState(): Int {
    if (mConnectInfo == null) {
      return 0
    }
    return streamManager.getState(mEndpointId)
  }

  /**
   * aiSolutionCode is stored before any check, so even a rejected request changes the code that
   * later sessions record. With no connect info it fails with 39004. Client type 3 uses the
   * highway request, which needs no apiVersion or ownerId; other types fail with 39002 if either
   * is empty.
   */
  override fun requestAgentToken(
    requestParams: AgentTokenRequestParams,
    listener: Business.ResultListener<ThingAgentTokenInfo>,
  ) {
    solutionCode = requestParams.aiSolutionCode
    if (mConnectInfo == null) {
      L.w(TAG, "Not connected, cannot request agent token")
      val errorResponse =
        BusinessResponse().apply {
          errorCode = "39004"
          errorMsg = "Not connected, connect info is null"
        }
      listener.onFailure(errorResponse, null, requestParams.api)
      return
    }
    if (mConnectInfo?.clientType == 3) { // Developer client
      L.i(TAG, "requestAgentToken as developer")
      streamRequest.requestAgentTokenByHighway(
        requestParams.api,
        requestParams.aiSolutionCode,
        requestParams.extParams,
        listener,
      )
      return
    }
    // Check if API version or ownerId is empty
    if (requestParams.apiVersion.isNullOrEmpty() || requestParams.ownerId.isNullOrEmpty()) {
      L.w(TAG, "requestAgentToken apiVersion or ownerId is empty")
      val errorResponse =
        BusinessResponse().apply {
          errorCode = "39002"
          errorMsg = "apiVersion or ownerId is empty"
        }
      listener.onFailure(errorResponse, null, requestParams.api)
      return
    }

    streamRequest.requestAgentToken(
      requestParams.api,
      requestParams.apiVersion,
      requestParams.ownerId,
      requestParams.aiSolutionCode,
      requestParams.extParams,
      listener,
    )
  }

  /**
   * Checks the connection, then fetches an agent token; SessionTokenListener receives the token
   * result together with the callback and userData.
   */
  override fun createSession(
    requestParams: AgentTokenRequestParams,
    userData: String?,
    callback: SessionCallback?,
  ) {
    if (!isConnected()) {
      L.i(TAG, "Not connected")
      callback?.onError(39004, "Not connected")
      return
    }
    requestAgentToken(
      requestParams,
      SessionTokenListener(callback, this, userData),
    )
  }

  /**
   * Takes a token the caller already has and skips the token request, going to
   * handleAgentTokenForSession after the connection check.
   */
  override fun createSession(
    bizTag: Long,
    agentToken: ThingAgentTokenInfo,
    userData: String?,
    reuseDataChannel: Boolean,
    callback: SessionCallback?,
  ) {
    L.i(
      TAG,
      "createSession bizTag: $bizTag, reuseDataChannel: $reuseDataChannel",
    )

    if (!isConnected()) {
      L.i(TAG, "Not connected")
      callback?.onError(39004, "Not connected")
      return
    }
    handleAgentTokenForSession(agentToken, userData, reuseDataChannel, callback)
  }

  /**
   * Uses default RecordParams and does not save the sent audio.
   */
  override fun startRecordAndSendAudioData(
    sessionId: String,
    dataChannel: String?,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    startRecordAndSendAudioData(
      sessionId,
      dataChannel,
      userData,
      RecordParams.Builder().build(),
      false,
      callback,
    )
  }

  /**
   * The lambda handed to startAudioRecording stops recording through the StreamResultCallback
   * overload: it passes its code as the dataChannel argument and reuses this call's userData.
   */
  override fun startRecordAndSendAudioData(
    sessionId: String,
    dataChannel: String?,
    userData: String?,
    recordParams: RecordParams?,
    saveSendAudio: Boolean,
    callback: StreamResultCallback?,
  ) {
    L.i(
      TAG,
      "startRecordAndSendAudioData sessionId: $sessionId, dataChannel: $dataChannel",
    )

    if (!isConnected()) {
      callback?.onError(39004, "Not connected")
      return
    }

    // A null recordParams is replaced by the builder defaults, so startAudioRecording always
    // receives params.
    val params = recordParams ?: RecordParams.Builder().build()
    startAudioRecording(
      sessionId,
      dataChannel,
      params,
      saveSendAudio,
      callback,
    ) { code, cb ->
      stopRecordAndSendAudioData(sessionId, code, userData, cb)
    }
  }

  /**
   * Needs neither a connection nor a known session. It stops the detector only if recording, then
   * always closes any WAV writer and reports its path, or null if none was open, with CODEC_WAV,
   * originalSampleRate, 16 bits and 1 channel.
   */
  override fun stopRecordAndSendAudioData(
    sessionId: String,
    dataChannel: String?,
    userData: String?,
    callback: StopRecordCallback?,
  ) {
    L.i(
      TAG,
      "stopRecordAndSendAudioData sessionId: $sessionId, dataChannel: $dataChannel",
    )

    if (isRecording) {
      AudioDetectManager.getInstance().stopRecord()
      isRecording = false
    }
    // The writer is closed and cleared even when recording had already stopped, so a second stop
    // reports a null path.
    val wavPath = wavFileUtils?.closeWavFile()
    wavFileUtils = null
    if (wavPath != null) {
      L.i(TAG, "Recording stopped. File saved to: $wavPath")
    } else {
      L.i(TAG, "Recording stopped. No file was saved.")
    }
    callback?.onSuccess(
      wavPath,
      CODEC_WAV,
      originalSampleRate,
      16,
      1,
    )
  }

  /**
   * Adapts a StreamResultCallback to the StopRecordCallback overload by wrapping it in
   * StopRecordAndSendListener.
   */
  override fun stopRecordAndSendAudioData(
    sessionId: String,
    dataChannel: String?,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    stopRecordAndSendAudioData(
      sessionId,
      dataChannel,
      userData,
      StopRecordAndSendListener(callback),
    )
  }

  /**
   * Plays without deleting the file afterwards.
   */
  override fun startPlayAudio(audio: StreamAudio, callback: AudioPlayCallback) {
    startPlayAudio(false, audio, callback)
  }

  override fun startPlayAudio(
    autoDelete: Boolean,
    audio: StreamAudio,
    callback: AudioPlayCallback,
  ) {
    // Marked before playback starts so destroy knows it must tear down the player.
    isPlayed = true
    audioDumpHelper.onPlayPrepare(audio.filePath)
    L.i(
      TAG,
      "startPlayAudio audio: $audio",
    )
    // The auto-delete flag is set on StreamPlayManager before every play, so the latest call's
    // value applies.
    StreamPlayManager.autoDeleteFile(autoDelete)
    // The wrapper notifies the dump helper before the caller for each playback event, keyed by the
    // audio's sessionId.
    StreamPlayManager.startPlayAudio(
      audio,
      object : AudioPlayCallback {
        override fun onPlayStart() {
          audioDumpHelper.onPlayStart(audio.sessionId)
          callback.onPlayStart()
        }

        override fun onPlayFinish() {
          audioDumpHelper.onPlayFinish(audio.sessionId)
          callback.onPlayFinish()
        }

        override fun onPlayError(errorCode: Int, errorMessage: String) {
          audioDumpHelper.onPlayError(audio.sessionId, errorCode, errorMessage)
          callback.onPlayError(errorCode, errorMessage)
        }
      },
    )
  }

  /**
   * The dump helper is told first, then the player's stop result is returned unchanged.
   */
  override fun stopPlayAudio(): Int {
    L.i(TAG, "stopPlayAudio")
    audioDumpHelper.onPlayStop()
    return StreamPlayManager.stopPlayAudio()
  }

  /**
   * Returns 0 without connect info. It clears neither mConnectInfo nor sessions, so the result of
   * isConnected() afterwards depends on the manager's state.
   */
  override fun disconnect(): Int {
    L.i(TAG, "disconnect")
    if (mConnectInfo != null) {
      L.i(TAG, "Disconnecting from stream.")
      // Disconnect from stream service
      return streamManager.disconnect(mEndpointId)
    }
    return 0
  }

  /**
   * Synchronized so that overlapping destroy calls run one at a time. Sessions are closed and the
   * listener removed while mEndpointId is still set; local state is cleared afterwards, and any
   * recording is stopped with its WAV file closed. mConnectInfo and mEndpointId are kept, and no
   * disconnect is issued here.
   */
  @Synchronized
  override fun destroy() {
    L.i(TAG, "destroy")
    audioDumpHelper.destroy()
    // Clear audio detector callbacks
    unregisterRecordAmplitudesCallback()
    if (isPlayed) {
      StreamPlayManager.destroy()
    }
    if (mConnectInfo != null) {
      // Clear all sessions
      for (sessionId in sessions) {
        EventStateManager.clearSession(sessionId)
        // Each tracked session is closed with reason CLOSE_SESSION_BY_CLIENT and a null callback,
        // so close results are ignored.
        streamManager.closeSession(mEndpointId, sessionId, CLOSE_SESSION_BY_CLIENT, null)
      }
      streamManager.removeListener(mEndpointId, innerStreamListener)
    }

    mConnectionId = null
    sessions.clear()
    sessionSolutionMap.clear()
    unsetStreamListener()

    if (isRecording) {
      AudioDetectManager.getInstance().stopRecord()
      isRecording = false
      wavFileUtils?.closeWavFile()
      wavFileUtils = null
    }
    ClearResourceHelper.removeAiStream(this)
  }

  override fun releaseAudioPlayer() {
    L.i(TAG, "releaseAudioPlayer")
    StreamPlayManager.releaseAudioPlayer()
  }

  /**
   * Uses the default RecordParams.
   */
  override fun initAudioRecorder(callback: StreamResultCallback?) {
    initAudioRecorder(RecordParams.Builder().build(), callback)
  }

  /**
   * The engine's init result reaches the caller through InitEngineListener, which also holds this
   * instance.
   */
  override fun initAudioRecorder(recordParams: RecordParams, callback: StreamResultCallback?) {
    AudioDetectManager.getInstance().initEngine(
      recordParams,
      InitEngineListener(this, callback),
    )
  }

  /**
   * A non-positive parts value is only logged, and the caller is not notified.
   */
  override fun registerRecordAmplitudesCallback(parts: Int, callback: AudioAmplitudesCallback) {
    if (parts <= 0) {
      L.e(TAG, "Invalid parts: $parts")
      return
    }
    recordAmplitudesCallback = callback
    AudioDetectManager.getInstance().registerAmplitudesCallback(parts, callback)
  }

  override fun unregisterRecordAmplitudesCallback() {
    val currentCallback = recordAmplitudesCallback
    if (null != currentCallback) {
      AudioDetectManager.getInstance().unregisterAmplitudesCallback(currentCallback)
      recordAmplitudesCallback = null
    }
  }

  override fun sendAudioData(
    sessionId: String,
    data: StreamAudio,
    callback: StreamResultCallback?,
  ) {
    val audioData = data.payload
    // Metrics count the attempt before the connection check, with size 0 for a null payload.
    ChatMetricsHelper.audioSendStart(sessionId, audioData?.size ?: 0)

    data.sessionId = sessionId
    if (isConnected()) {
      // A negative timestamp means none was set, so the current provider timestamp is filled in
      // before sending.
      if (data.timestamp < 0) {
        data.timestamp = StreamTimestampProvider.getInstance().getCurrentTimestamp()
      }
      // On completion the audio is written to the dump helper with the session's start and active
      // server event ids, whatever the code, and only then is the result posted.
      streamManager.sendAudioData(mEndpointId, data) { code ->
        audioDumpHelper.writeAudio(
          sessionId,
          data.payload,
          EventStateManager.getStartEventId(sessionId),
          EventStateManager.getActiveServerEventId(sessionId),
        )
        mainHandler.post {
          if (code == 0) {
            callback?.onSuccess()
          } else {
            callback?.onError(code, "Send audio data failed")
          }
        }
      }
    } else {
      L.i(TAG, "Not connected, cannot send audio data")
      callback?.onError(39004, "Not connected")
    }
  }

  /**
   * Stamps the session id onto the data, then reports success only for manager code 0.
   */
  override fun sendTextData(sessionId: String, data: StreamText, callback: StreamResultCallback?) {
    L.i(TAG, "sendTextData sessionId: $sessionId, data: $data")
    data.sessionId = sessionId
    // Check if connected
    if (isConnected()) {
      streamManager.sendTextData(mEndpointId, data) { code ->
        mainHandler.post {
          if (code == 0) {
            callback?.onSuccess()
          } else {
            callback?.onError(code, "Send text data failed")
          }
        }
      }
    } else {
      L.i(TAG, "Not connected, cannot send text data")
      callback?.onError(39004, "Not connected")
    }
  }

  /**
   * Wraps a file path into a StreamImage, so the compression path below is taken.
   */
  override fun sendImageData(
    sessionId: String,
    filePath: String,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    val image = StreamImage()
    image.filePath = filePath
    image.userData = userData
    sendImageData(sessionId, image, callback)
  }

  /**
   * Takes the first of three sources that is set: a file path, then an https URL, then a raw
   * payload. No connection check is done here.
   */
  override fun sendImageData(sessionId: String, data: StreamImage, callback: StreamResultCallback?) {
    L.i(TAG, "sendImageData sessionId: $sessionId")
    data.sessionId = sessionId

    val filePath = data.filePath
    if (!TextUtils.isEmpty(filePath)) {
      // Compress file image to JPEG asynchronously
      ThingExecutor.getInstance().excutorCallerRunsPolicy {
        val compressResult = ImageUtils.compressImageToJpeg(filePath)
        if (compressResult == null) {
          mainHandler.post {
            callback?.onError(39013, "Image compression failed")
          }
          return@excutorCallerRunsPolicy
        }
        L.i(TAG, "sendImageData filePath: $filePath")
        // The path is cleared and replaced by the compressed bytes with format 1, so the manager
        // sends the payload and not the file.
        data.filePath = null
        data.payload = compressResult.imageData
        data.width = compressResult.width
        data.height = compressResult.height
        data.format = 1
        // Send the compressed image data
        streamManager.sendImageData(mEndpointId, data) { code ->
          mainHandler.post {
            if (code == 0) {
              callback?.onSuccess()
            } else {
              callback?.onError(code, "Send image data failed")
            }
          }
        }
      }
      return
    }

    val imageUrl = data.imageUrl
    if (!imageUrl.isNullOrEmpty()) {
      // Accept Image by imageUrl directly
      if (imageUrl.startsWith("https")) {
        val format = data.format
        // Check if format is supported
        if (
          format != 1 && format != 2
        ) {
          callback?.onError(39002, "Unsupported image format")
          return
        }
        L.i(
          TAG,
          "sendImageData imageUrl: $imageUrl, format: $format, width: ${data.width}, height: ${data.height}",
        )
        streamManager.sendImageData(mEndpointId, data) { code ->
          mainHandler.post {
            if (code == 0) {
              callback?.onSuccess()
            } else {
              callback?.onError(code, "Send image data failed")
            }
          }
        }
      } else {
        callback?.onError(39002, "Image URL must start with https")
      }
      return
    }
    val payload = data.payload
    // A raw payload needs at least one byte and positive width and height; its format is not
    // checked on this path.
    if (payload == null || payload.isEmpty() || data.height.toInt() <= 0 || data.width.toInt() <= 0) {
      callback?.onError(39002, "Image data is empty or invalid height/width")
      return
    }
    L.i(
      TAG,
      "sendImageData payload size: ${payload.size}, format: ${data.format}, width: ${data.width}, height: ${data.height}",
    )
    streamManager.sendImageData(mEndpointId, data) { code ->
      mainHandler.post {
        if (code == 0) {
          callback?.onSuccess()
        } else {
          callback?.onError(code, "Send image data failed")
        }
      }
    }
  }

  /**
   * Same flow as sendTextData: it checks the connection, sends, and posts code 0 as success.
   */
  override fun sendVideoData(
    sessionId: String,
    data: StreamVideo,
    callback: StreamResultCallback?,
  ) {
    L.i(TAG, "sendVideoData sessionId: $sessionId, data: $data")
    data.sessionId = sessionId
    // Check if connected
    if (isConnected()) {
      streamManager.sendVideoData(mEndpointId, data) { code ->
        mainHandler.post {
          if (code == 0) {
            callback?.onSuccess()
          } else {
            callback?.onError(code, "Send video data failed")
          }
        }
      }
    } else {
      L.i(TAG, "Not connected, cannot send video data")
      callback?.onError(39004, "Not connected")
    }
  }
  /**
   * No connection check. The manager's immediate return code is also checked, and a nonzero value
   * is reported synchronously on the calling thread.
   */
  override fun sendFileData(
    sessionId: String,
    data: StreamFile,
    callback: StreamResultCallback?,
  ) {
    L.i(TAG, "sendFileData sessionId: $sessionId")
    data.sessionId = sessionId
    val code = streamManager.sendFileData(mEndpointId, data) { code ->
      mainHandler.post {
        if (code == 0) {
          callback?.onSuccess()
        } else {
          callback?.onError(code, "Send file data failed")
        }
      }
    }
    if (code != 0) {
      callback?.onError(code, "Send file data failed with code: $code")
    }
  }

  /**
   * The event id uses the default prefix and this instance's sequence counter.
   */
  override fun sendEventStart(sessionId: String, userData: String?, callback: EventStartCallback) {
    L.i(
      TAG,
      "sendEventStart sessionId: $sessionId, userData: $userData",
    )
    val eventId = generateEventId(sessionId)
    sendEventStart(eventId, sessionId, userData, callback)
  }

  override fun sendEventStart(
    options: EventStartOptions,
    callback: EventStartCallback,
  ) {
    // Validate session ID
    if (options.sessionId.length < 9) {
      callback.onError(39002, "Session ID is too short")
      return
    }

    // Generate event ID if not provided
    val eventId =
      when {
        // A caller-supplied eventId is used unchanged; otherwise the id is generated, with the
        // custom prefix if one is given.
        options.eventId.isNullOrEmpty() -> {
          if (!options.eventIdPrefix.isNullOrEmpty()) {
            generateEventId(options.sessionId, options.eventIdPrefix)
          } else {
            generateEventId(options.sessionId)
          }
        }
        else -> options.eventId
      }
    val userData = options.buildUserData()
    sendEventStart(eventId, options.sessionId, userData, callback)
  }

  /**
   * Shared tail of both public overloads: checks the connection, then delegates to startEvent.
   */
  private fun sendEventStart(
    eventId: String,
    sessionId: String,
    userData: String?,
    callback: EventStartCallback,
  ) {
    L.i(
      TAG,
      "sendEventStart eventId: $eventId sessionId: $sessionId, userData: $userData",
    )
    // Check if connected
    if (isConnected()) {
      startEvent(eventId, sessionId, userData, callback)
    } else {
      L.i(TAG, "Not connected, cannot send event start")
      callback.onError(39004, "Not connected")
    }
  }

  /**
   * Defaults to also stopping playback.
   */
  override fun sendEventChatBreak(
    eventId: String,
    sessionId: String,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    sendEventChatBreak(eventId, sessionId, userData, true, callback)
  }

  /**
   * Recording is stopped and any WAV file closed even when not connected, and playback is stopped
   * by default, before the break is sent.
   */
  override fun sendEventChatBreak(
    eventId: String,
    sessionId: String,
    userData: String?,
    stopPlay: Boolean,
    callback: StreamResultCallback?,
  ) {
    L.i(
      TAG,
      "sendEventChatBreak sessionId: $sessionId, userData: $userData",
    )
    // The cast selects the StreamResultCallback overload, because a bare null would fit both stop
    // methods; the stop result is discarded.
    stopRecordAndSendAudioData(sessionId, null, userData, null as StreamResultCallback?)
    if (stopPlay) {
      stopPlayAudio()
    }

    // Check if connected
    if (isConnected()) {
      chatBreakEvent(eventId, sessionId, userData, callback)
    } else {
      L.i(TAG, "Not connected, cannot send event chat break")
      callback?.onError(39004, "Not connected")
    }
  }

  /**
   * Checks the connection, then delegates to endEvent, which updates state before sending.
   */
  override fun sendEventEnd(eventId: String, sessionId: String, userData: String?, callback: StreamResultCallback?) {
    L.i(
      TAG,
      "sendEventEnd sessionId: $sessionId, userData: $userData",
    )
    // Check if connected
    if (isConnected()) {
      endEvent(eventId, sessionId, userData, callback)
    } else {
      L.i(TAG, "Not connected, cannot send event end")
      callback?.onError(39004, "Not connected")
    }
  }

  /**
   * Generic event path that mirrors startEvent, endEvent and chatBreakEvent for types 0, 2 and 4
   * and only sends other types. Any failed send drops the metrics and marks a server chat break; a
   * successful type 2 closes its metrics.
   */
  override fun sendEvent(event: StreamEvent, callback: StreamResultCallback?) {
    val eventId = event.eventId
    val sessionId = event.sessionId
    val messageType = event.eventType
    L.i(
      TAG,
      "sendEvent sessionId: $sessionId, eventId: $eventId, type: $messageType",
    )

    // Check if connected
    if (!isConnected()) {
      L.i(TAG, "Not connected, cannot send event")
      callback?.onError(39004, "Not connected")
      return
    }

    // Update event state before sending: 0 start, 2 end, 4 chat break
    when (messageType) {
      0 -> {
        val solutionCode = sessionSolutionMap[sessionId]
        ChatMetricsHelper.startClientEvent(eventId, sessionId, solutionCode ?: "")
        EventStateManager.markClientStart(sessionId, eventId)
      }
      2 -> {
        EventStateManager.markClientEnd(sessionId, eventId)
      }
      4 -> {
        ChatMetricsHelper.removeMetrics(eventId)
        EventStateManager.markClientChatBreak(sessionId, eventId)
      }
    }

    streamManager.sendEvent(
      mEndpointId,
      messageType,
      eventId,
      sessionId,
      event.payload,
      event.userData,
    ) { code ->
      mainHandler.post {
        if (code == 0) {
          // Handle post-send actions
          if (messageType == 2) {
              ChatMetricsHelper.clientEventEnd(eventId)
          }
          callback?.onSuccess()
        } else {
          ChatMetricsHelper.removeMetrics(eventId)
          EventStateManager.markServerChatBreak(sessionId, eventId)
          callback?.onError(code, "Send event failed")
        }
      }
    }
  }

  /**
   * Only nonzero codes below 200 report an error; 0 and codes of 200 or more count as success, so
   * code 5 fails while code 404 succeeds. The session stays in sessions and sessionSolutionMap.
   */
  override fun closeSession(sessionId: String, callback: StreamResultCallback?) {
    if (mConnectInfo == null) {
      L.i(TAG, "Not connected")
      callback?.onError(39004, "Not connected")
      return
    }
    streamManager.closeSession(mEndpointId, sessionId, CLOSE_SESSION_BY_CLIENT) { code ->
      mainHandler.post {
        if (code != 0 && code < 200) {
          callback?.onError(code, "Close session failed")
        } else {
          L.i(TAG, "Session closed successfully: $sessionId")
          callback?.onSuccess()
        }
      }
    }
  }

  /**
   * When enabled, detector dumps go under the external cache directory, or the internal cache if
   * there is none; disabling passes a null directory.
   */
  override fun enableAudioDump(enable: Boolean) {
    enableDumpHelper(enable)
    val dumpDir =
      if (enable) {
        val appContext = ThingSmartNetWork.getAppContext()
        File(
          appContext.externalCacheDir?.absolutePath ?: appContext.cacheDir.absolutePath,
          DUMP_DIR_AUDIO_DETECT,
        ).absolutePath
      } else {
        null
      }
    AudioDetectManager.enableAudioDetectDump(enable, dumpDir)
  }

  /**
   * Toggles only the dump helper; newInstance calls it so that the network layer's audio dump
   * setting applies from creation.
   */
  private fun enableDumpHelper(enable: Boolean) {
    L.d(TAG, "enableAudioDump enable: $enable")
    audioDumpHelper.setEnabled(enable)
  }

  /**
   * Metrics and the client-start mark are set before sending. On failure they are rolled back by
   * removing the metrics and marking a client chat break, and on success the callback receives the
   * eventId.
   */
  private fun startEvent(
    eventId: String,
    sessionId: String,
    userData: String?,
    callback: EventStartCallback,
  ) {
    val solutionCode = sessionSolutionMap[sessionId]
    ChatMetricsHelper.startClientEvent(eventId, sessionId, solutionCode ?: "")
    EventStateManager.markClientStart(sessionId, eventId)
    streamManager.sendEventStart(mEndpointId, eventId, sessionId, userData) { code ->
      mainHandler.post {
        if (code == 0) {
          callback.onSuccess(eventId)
        } else {
          ChatMetricsHelper.removeMetrics(eventId)
          EventStateManager.markClientChatBreak(sessionId, eventId)
          callback.onError(code, "Send event start failed")
        }
      }
    }
  }

  /**
   * The end state and dump helper are updated before sending; on failure only the metrics are
   * removed, so the event stays marked ended.
   */
  private fun endEvent(
    eventId: String,
    sessionId: String,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    EventStateManager.markClientEnd(sessionId, eventId)
    audioDumpHelper.onAudioSendEnd(sessionId, eventId)
    streamManager.sendEventEnd(mEndpointId, eventId, sessionId, userData) { code ->
      mainHandler.post {
        if (code == 0) {
          ChatMetricsHelper.clientEventEnd(eventId)
          callback?.onSuccess()
        } else {
          ChatMetricsHelper.removeMetrics(eventId)
          callback?.onError(code, "Send event end failed")
        }
      }
    }
  }

  /**
   * Metrics are dropped and the break is marked before sending, so local state reflects the break
   * whatever the outcome.
   */
  private fun chatBreakEvent(
    eventId: String,
    sessionId: String,
    userData: String?,
    callback: StreamResultCallback?,
  ) {
    ChatMetricsHelper.removeMetrics(eventId)
    EventStateManager.markClientChatBreak(sessionId, eventId)
    streamManager.sendEventChatBreak(mEndpointId, eventId, sessionId, userData) { code ->
      mainHandler.post {
        if (code == 0) {
          callback?.onSuccess()
        } else {
          callback?.onError(code, "Send event chat break failed")
        }
      }
    }
  }

  companion object {
    /**
     * Reason code passed to the manager by closeSession and destroy.
     */
    const val CLOSE_SESSION_BY_CLIENT = 601

    // Codec reported for recorded WAV files
    const val CODEC_WAV = -1000

    const val DATA_CHANNEL_AUDIO = "audio"
    const val DATA_CHANNEL_FILE = "file"
    const val DATA_CHANNEL_IMAGE = "image"
    const val DATA_CHANNEL_TEXT = "text"
    const val DATA_CHANNEL_VIDEO = "video"
    const val DATA_CODE_AUDIO = "audio"

    /**
     * Subdirectory of the cache directory used by enableAudioDump.
     */
    private const val DUMP_DIR_AUDIO_DETECT = "ai-stream-detect-dump"
    /**
     * With this default prefix, generateEventId leaves out the extra "_android" segment.
     */
    private const val EVENT_PREFIX = "android_event"
    private const val TAG = "ai_stream_ThingAiStreamManager"

    /** Create a new instance of IThingAiStream. */
    @JvmStatic
    fun newInstance(): IThingAiStream {
      // Each call installs the log printer on the shared manager again, registers the instance for
      // cleanup and applies the network layer's audio dump setting.
      val aiStream = ThingAiStream()
      ThingStreamManager.getInstance().setLogPrinter(ThingStreamLogPrinter)
      ClearResourceHelper.addAiStream(aiStream)
      aiStream.enableDumpHelper(ThingSmartNetWork.getAudioDump())
      return aiStream
    }
  }

  /**
   * Makes a random UUID session id and adds it to sessions before createSession checks the
   * connection, so a failed attempt stays tracked until destroy. Files for the session go under an
   * "ai-stream" folder in the external cache, or the internal cache if there is none.
   */
  internal fun handleAgentTokenForSession(
    agentToken: ThingAgentTokenInfo,
    userData: String?,
    reuseDataChannel: Boolean,
    callback: SessionCallback?,
  ) {
    val bizConfig = agentToken.bizConfig
    L.i(TAG, "handleAgentTokenForSession: ${bizConfig?.sendData}")
    // Generate session ID
    val sessionID = UUID.randomUUID().toString()
    sessions.add(sessionID)
    val appContext = ThingSmartNetWork.getAppContext()

    // Prepare file directory for message handling
    val fileDir =
      File(
        appContext.externalCacheDir?.absolutePath ?: appContext.cacheDir.absolutePath,
        "ai-stream",
      ).absolutePath

    createSession(sessionID, agentToken, fileDir, userData, reuseDataChannel, callback)
  }

  /**
   * Builds the session request: it records the solution code, then merges the caller's userData
   * JSON with fixed TTS attributes and sends the request to the manager.
   */
  private fun createSession(
    sessionID: String,
    agentToken: ThingAgentTokenInfo,
    fileDir: String,
    userData: String?,
    reuseDataChannel: Boolean,
    callback: SessionCallback?,
  ) {
    if (!isConnected()) {
      L.i(TAG, "Not connected")
      callback?.onError(39004, "Not connected")
      return
    }
    // The map entry is what hasValidSession checks, so only sessions that got past the connection
    // check count as known.
    sessionSolutionMap[sessionID] = solutionCode
    var sessionData: JSONObject
    // Null, empty or unparseable userData becomes an empty object, so session creation never fails
    // on bad JSON.
    try {
      sessionData =
        if (userData == null || userData.length == 0) {
          JSONObject()
        } else {
          JSON.parseObject(userData)
        }
    } catch (e: Exception) {
      L.w(TAG, "Invalid userData json: $userData, error: ${e.message}")
      sessionData = JSONObject()
    }

    // sessionAttributes may arrive as a nested object or as a JSON string; anything else, or a
    // string that fails to parse, is replaced by an empty object.
    val sessionAttributesObj = sessionData.get("sessionAttributes")
    val sessionAttributes: JSONObject =
      when (sessionAttributesObj) {
        is JSONObject -> sessionAttributesObj
        is String ->
          try {
            JSON.parseObject(sessionAttributesObj)
          } catch (e: Exception) {
            JSONObject()
          }
        else -> JSONObject()
      }

    // Always overwrites "tts.order.supports" with this fixed list, so a caller-supplied value for
    // that key is replaced.
    sessionAttributes.put(
      "tts.order.supports",
      "[{\"container\":\"pcm\",\"channels\":1,\"bitDepth\":\"16\",\"bitRate\":\"32000\",\"format\":\"mp3\",\"sampleRate\":16000}]"
    )
    sessionData.put("sessionAttributes", sessionAttributes)

    // The token's bizCode and its send and receive lists, converted to arrays, form the agent's
    // BizConfig, and the merged JSON goes as the session data.
    val request =
      SessionCreateRequest(
        sessionID,
        AgentInfo(
          agentToken.agentToken,
          BizConfig(
            agentToken.bizConfig.bizCode,
            agentToken.bizConfig.sendData.toTypedArray(),
            agentToken.bizConfig.revData.toTypedArray(),
          ),
        ),
        sessionData.toJSONString(),
        fileDir,
        reuseDataChannel,
      )

    streamManager.createSession(mEndpointId, request, SessionCompletionListener(this, callback))
  }

  /**
   * Marks the start of the server request in metrics; ConnectionInfoListener receives the result
   * along with clientType and localKey.
   */
  private fun requestConnectionInfo(
    clientType: Int,
    deviceId: String?,
    localKey: String,
    callback: ConnectCallback?,
  ) {
    connectMetricsHelper?.atopStart()
    streamRequest.requestConnectInfo(
      clientType,
      deviceId,
      ConnectionInfoListener(callback, this, clientType, localKey),
    )
  }

  /**
   * Stamps localKey and clientType onto the info before storing it; requestAgentToken later reads
   * clientType from it.
   */
  internal fun handleConnectionWithInfo(
    connectInfoObj: ThingStreamConnectInfo,
    clientType: Int,
    localKey: String,
    callback: ConnectCallback?,
  ) {
    connectInfoObj.localKey = localKey
    connectInfoObj.clientType = clientType
    mConnectInfo = connectInfoObj
    connectMetricsHelper?.atopEnd(connectInfoObj)

    // Check if already connected
    if (isConnected()) {
      L.i(TAG, "Already connected")
      streamManager.addListener(mEndpointId, innerStreamListener)
      mConnectionId = getConnectionId(mEndpointId)
      callback?.onSuccess(mConnectionId ?: "")
      innerStreamListener.onConnected(mConnectionId ?: "")
      return
    }

    // The timestamp and connection-info providers are set for the endpoint before connecting.
    streamManager.setTimestampProvider(mEndpointId, StreamTimestampProvider.getInstance())
    streamManager.setConnectionInfoProvider(mEndpointId, ThingStreamRequest)
    connectMetricsHelper?.socketStart()
    // Connect to stream service
    L.i(TAG, "Connecting to stream with username: $mEndpointId")
    streamManager.connect(
      mEndpointId,
      connectInfoObj,
      innerStreamListener,
    ) { code ->
      // Dispatch to main thread
      mainHandler.post {
        // Metrics are finished and dropped only on success; on failure the helper stays until the
        // next connect replaces it.
        if (code == 0) {
          connectMetricsHelper?.socketEnd()
          connectMetricsHelper?.connectEnd()
          connectMetricsHelper = null
          L.i(TAG, "Connected successfully")
          callback?.onSuccess(getConnectionId(mEndpointId))
        } else {
          L.e(TAG, "Connection failed with error code: $code")
          callback?.onError(code, "Connection failed")
        }
      }
    }
  }

  /**
   * A null or empty id counts as valid; otherwise the id must have been built by createSession in
   * this instance.
   */
  internal fun hasValidSession(sessionId: String?): Boolean {
    if (sessionId.isNullOrEmpty()) {
      return true
    }
    return sessionSolutionMap.containsKey(sessionId)
  }

  /**
   * Example: session id "abcdef123456" with the default prefix gives "android_event_abcdef12_T_1",
   * where T is the current millis. Prefix "x" then gives "x_android_abcdef12_T_2", because the
   * counter is shared.
   */
  fun generateEventId(sessionId: String, eventIdPrefix: String = EVENT_PREFIX): String {
    val shortSessionId = if (sessionId.length > 8) sessionId.substring(0, 8) else sessionId
    val timestamp = System.currentTimeMillis()
    val sequenceNumber = eventIdGenerator.getAndIncrement()

    return if (eventIdPrefix == EVENT_PREFIX) {
      "${eventIdPrefix}_${shortSessionId}_${timestamp}_$sequenceNumber"
    } else {
      "${eventIdPrefix}_android_${shortSessionId}_${timestamp}_$sequenceNumber"
    }
  }

  private fun validateConnectionPrerequisites(
    clientType: Int,
    deviceId: String?,
    callback: ConnectCallback?,
  ): Boolean {
    // The listener check applies only when a callback was given, so a null callback with no
    // listener still passes.
    if (streamListener == null && callback != null) {
      callback.onError(
        39002,
        "Please register stream listener first",
      )
      return false
    }

    // Client type 1 connects as a device and needs its ID
    if (clientType == 1 && TextUtils.isEmpty(deviceId)) {
      callback?.onError(
        39002,
        "Device ID cannot be empty",
      )
      return false
    }

    return true
  }

  /**
   * Resets the first-packet flag, marks recording and closes any WAV writer left open before
   * starting the detector; AudioRecordingListener receives the stop lambda, the callback and the
   * save flag.
   */
  private fun startAudioRecording(
    sessionId: String,
    dataChannel: String?,
    recordParams: RecordParams,
    saveSendAudio: Boolean,
    callback: StreamResultCallback?,
    stopRecordCallback: (String?, StreamResultCallback?) -> Unit,
  ) {
    L.i(
      TAG,
      "startAudioRecording sessionId: $sessionId, code: $dataChannel, saveAudio: $saveSendAudio",
    )
    // Reset recording state
    isFirstAudioPacket = true
    isRecording = true
    wavFileUtils?.closeWavFile()
    wavFileUtils = null
    AudioDetectManager.getInstance().startDetector(
      recordParams,
      AudioRecordingListener(
        saveSendAudio,
        this,
        sessionId,
        recordParams,
        stopRecordCallback,
        dataChannel,
        callback,
      ),
    )
  }

}
