package com.calverex.sdk.aistream

import com.calverex.sdk.aistream.audio.AudioPlayCallback
import com.calverex.sdk.aistream.bean.RecordParams
import com.calverex.sdk.aistream.bean.ThingAgentTokenInfo
import com.calverex.sdk.aistream.business.AgentTokenRequestParams
import com.calverex.sdk.aistream.helper.EventStartOptions
import com.calverex.smart.android.aistream.data.StreamAudio
import com.calverex.smart.android.aistream.data.StreamEvent
import com.calverex.smart.android.aistream.data.StreamFile
import com.calverex.smart.android.aistream.data.StreamImage
import com.calverex.smart.android.aistream.data.StreamText
import com.calverex.smart.android.aistream.data.StreamVideo
import com.calverex.smart.android.network.Business
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Arguments with defaults, such as bizTag, reuseDataChannel, dataChannel, recordParams,
 * saveSendAudio and deviceId, are declared here. Kotlin does not let implementations redeclare
 * them, so every caller gets these defaults. Java callers see no defaults, because there is no
 * JvmOverloads, and must pass every argument. Most callbacks are nullable, so a call may be
 * fire-and-forget. The EventStartCallback, AudioPlayCallback and AudioAmplitudesCallback
 * parameters are non-null and must always be supplied. getState is marked with ClientType like the
 * clientType parameters, so it returns the same kind of Int.
 */
interface IThingAiStream {
    /**
     * Takes a single non-null listener. unsetStreamListener takes no argument, so it cannot pick
     * out one listener among several.
     */
    fun setStreamListener(listener: ThingAiStreamListener)

    fun unsetStreamListener()

    /**
     * 发起建连请求
     * @param callback 结果回调
     */
    fun connectWithApp(callback: ConnectCallback?)

    /**
     * 通过 endpointId (deviceId) 发起建连请求
     *
     * @param deviceId 目标设备 ID
     * @param callback 结果回调
     */
    fun connectWithDevice(deviceId: String, callback: ConnectCallback?)

    /**
     * 发起建连请求
     * @param clientType 建连类型
     * @param deviceId 设备 ID， 仅在设备建连类型下有效
     * @param connectInfo 建连扩展参数，可用于指定建连地址及信道index
     * @param callback 结果回调
     */
    fun connect(@IThingAiStream.ClientType clientType: Int, deviceId: String?, connectInfo: String?, callback: ConnectCallback?)

    /**
     * 主动关闭连接
     *
     * @return -1 表示当前状态不为已连接, 非 -1 表示链接 id
     */
    fun disconnect(): Int

    /**
     * 获取当前连接id
     * @param endpointId 设备 ID
     * @return 当前连接 id
     * 设备连接 -- deviceId
     * APP连接 -- ""
     */
    fun getConnectionId(endpointId: String?): String

    /**
     * 获取连接状态
     * @param clientType 连接类型
     * @param deviceId 设备 ID
     * @return true -- 已连接  false -- 未连接
     */
    fun isConnected(@IThingAiStream.ClientType clientType: Int, deviceId: String? = null): Boolean

    /**
     * 销毁
     */
    fun destroy()

    /**
     * 获取当前状态
     * @return 连接状态
     */
    @IThingAiStream.ClientType
    fun getState(): Int

    /**
     * 发起会话请求
     * @param bizTag 业务标识: 默认值 0
     * @param agentToken 智能体会话凭证信息
     * @param userData 自定义数据
     * @param reuseDataChannel 是否复用已存在的数据信道, 默认值为false
     * @param callback 结果回调
     */
    fun createSession(bizTag: Long = 0L, agentToken: ThingAgentTokenInfo, userData: String?, reuseDataChannel: Boolean = false, callback: SessionCallback?)

    /**
     * 发起会话请求
     * @param requestParams 智能体凭证请求参数，调用接口request_id与endpoint_id
     * @param userData 自定义数据
     * @param callback 回调结果
     */
    fun createSession(requestParams: AgentTokenRequestParams, userData: String?, callback: SessionCallback?)

    /**
     * 关闭会话
     * @param sessionId 会话ID
     * @param callback 结果回调
     */
    fun closeSession(sessionId: String, callback: StreamResultCallback?)

    /**
     * 发送音频数据
     * @param sessionId 会话ID
     * @param data 音频数据
     * @param callback 结果回调
     */
    fun sendAudioData(sessionId: String, data: StreamAudio, callback: StreamResultCallback?)

    /**
     * 发送文件数据
     * @param sessionId 会话ID
     * @param data 文件对象
     * @param callback 结果回调
     */
    fun sendFileData(sessionId: String, data: StreamFile, callback: StreamResultCallback?)

    /**
     * 发送图像数据
     * @param sessionId 会话ID
     * @param data 图片数据
     * @param callback 结果回调
     */
    fun sendImageData(sessionId: String, data: StreamImage, callback: StreamResultCallback?)

    /**
     * 发送图像
     * @param sessionId 会话ID
     * @param filePath 图片文件本地路径
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun sendImageData(sessionId: String, filePath: String, userData: String?, callback: StreamResultCallback?)

    /**
     * 发送文本输入
     * @param sessionId 会话ID
     * @param data 文本内容
     * @param callback 结果回调
     */
    fun sendTextData(sessionId: String, data: StreamText, callback: StreamResultCallback?)

    /**
     * 发送视频数据
     * @param sessionId 会话ID
     * @param data 视频数据
     * @param callback 结果回调
     */
    fun sendVideoData(sessionId: String, data: StreamVideo, callback: StreamResultCallback?)

    /**
     * 发送事件
     * @param event 流事件对象
     * @param callback 结果回调
     */
    fun sendEvent(event: StreamEvent, callback: StreamResultCallback?)

    /**
     * 发送事件开始请求
     * @param sessionId 会话ID
     * @param userData 自定义附加数据
     * @param callback 回调结果
     */
    fun sendEventStart(sessionId: String, userData: String?, callback: EventStartCallback)

    /**
     * 发送事件开始请求
     * @param options 事件开始参数集合
     * @param callback 结果回调
     */
    fun sendEventStart(options: EventStartOptions, callback: EventStartCallback)

    /**
     * 发送事件结束请求
     * @param eventId 事件ID
     * @param sessionId 会话ID
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun sendEventEnd(eventId: String, sessionId: String, userData: String?, callback: StreamResultCallback?)

    /**
     * 发送事件打断请求
     * @param eventId 事件ID
     * @param sessionId 会话ID
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun sendEventChatBreak(eventId: String, sessionId: String, userData: String?, callback: StreamResultCallback?)

    /**
     * 发送事件打断请求
     * @param eventId 事件ID
     * @param sessionId 会话 id
     * @param userData 自定义数据
     * @param stopPlay 是否停止播放
     * @param callback 结果回调
     */
    fun sendEventChatBreak(eventId: String, sessionId: String, userData: String?, stopPlay: Boolean, callback: StreamResultCallback?)

    /**
     * 获取智能体会话凭证
     * @param requestParams 智能体凭证请求参数，调用接口request_id与endpoint_id
     * @param listener 结果回调
     */
    fun requestAgentToken(requestParams: AgentTokenRequestParams, listener: Business.ResultListener<ThingAgentTokenInfo>)

    /**
     * 初始化音频录制
     * @param callback 结果回调，注册录音相关事件通知
     * @deprecated 使用 initAudioRecorder(RecordParams, callback) 替代
     */
    @Deprecated(message = "Use initAudioRecorder with RecordParams instead",
        replaceWith = ReplaceWith(expression = "initAudioRecorder(RecordParams, callback)", imports = [])
    )
    /**
     * Deprecated at the default WARNING level, so existing calls still compile. The IDE
     * replacement inserts the text "RecordParams" as written, with no imports. The caller must put
     * a real RecordParams instance in its place and have the type imported.
     */
    fun initAudioRecorder(callback: StreamResultCallback?)

    /**
     * Init audio recorder
     *
     * @param recordParams 录音参数
     * @param callback 结果回调
     */
    fun initAudioRecorder(recordParams: RecordParams, callback: StreamResultCallback?)

    /**
     *
     * 开始音频录制并发送数据
     * @param sessionId 会话ID
     * @param dataChannel 音频输入数据使用的信道，为空时使用当前会话未连接的数据信道
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun startRecordAndSendAudioData(sessionId: String, dataChannel: String? = null, userData: String?, callback: StreamResultCallback?)

    /**
     * 开启音频录制并发送数据
     * @param sessionId 会话ID
     * @param dataChannel 音频输入数据使用的信道，为空时使用当前会话未连接的数据信道
     * @param userData 自定义数据
     * @param recordParams 录音参数
     * @param saveSendAudio 是否保存已发送的音频数据
     * @param callback 结果回调
     */
    fun startRecordAndSendAudioData(sessionId: String, dataChannel: String? = null, userData: String?, recordParams: RecordParams? = null, saveSendAudio: Boolean = false, callback: StreamResultCallback?)

    /**
     * 停止音频录制并发送数据
     * @param sessionId 会话ID
     * @param dataChannel 音频输入数据使用的信道，为空时使用当前会话未连接的数据信道
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun stopRecordAndSendAudioData(sessionId: String, dataChannel: String? = null, userData: String?, callback: StreamResultCallback?)

    /**
     * 停止音频录制并发送数据
     * @param sessionId 会话ID
     * @param dataChannel 音频输入数据使用的信道，为空时使用当前会话未连接的数据信道
     * @param userData 自定义数据
     * @param callback 结果回调
     */
    fun stopRecordAndSendAudioData(sessionId: String, dataChannel: String? = null, userData: String?, callback: StopRecordCallback?)

    /**
     * 开始播放音频数据
     * @param audio 音频数据
     * @param callback 结果回调
     */
    fun startPlayAudio(audio: StreamAudio, callback: AudioPlayCallback)

    /**
     * 开始播放音频数据
     * @param autoDelete 是否自动删除音频数据
     * @param audio 音频数据
     * @param callback 结果回调
     */
    fun startPlayAudio(autoDelete: Boolean, audio: StreamAudio, callback: AudioPlayCallback)

    /**
     * 停止播放分段音频数据
     */
    fun stopPlayAudio(): Int

    /**
     * 释放音频播放资源
     */
    fun releaseAudioPlayer()

    /**
     * 注册音频波段事件回调
     * @param parts 采样数量，每次获得多少个采样数据
     * @param callback 结果回调
     */
    fun registerRecordAmplitudesCallback(parts: Int, callback: AudioAmplitudesCallback)

    /**
     * 取消注册音频波段事件回调
     */
    fun unregisterRecordAmplitudesCallback()

    /**
     * 开启原音频数据dump
     * @param enable true -- 开启   false -- 关闭
     */
    fun enableAudioDump(enable: Boolean)


    /**
     * With SOURCE retention the annotation is not kept in the compiled class. The compiler accepts
     * any Int where it appears, so it only marks which parameters and results carry a client type.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ClientType
}
