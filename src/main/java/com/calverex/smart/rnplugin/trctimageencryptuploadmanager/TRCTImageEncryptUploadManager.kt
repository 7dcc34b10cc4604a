package com.calverex.smart.rnplugin.trctimageencryptuploadmanager

import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.Utils
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadVideoManager
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import java.util.UUID

/**
 * Native module behind the JS "TYRCTImageEncryptUploadManager" bridge name: uploads a device's
 * video with its thumbnail, each encrypted, to the cloud's storage (UploadVideoManager); the
 * progress and the result come as "videoUploadProgress" events.
 */
class TRCTImageEncryptUploadManager(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private val manager = UploadVideoManager(reactContext)

    override fun getName() = "TYRCTImageEncryptUploadManager"

    /**
     * params: videoUri and videoThumbUri (file URIs), and title, width, height, duration, size;
     * callback gets the task (batchTaskId) when its upload starts.
     */
    @ReactMethod
    fun uploadVideo(devId: String, params: ReadableMap, callback: Callback) {
        val bean = VideoBean(reactApplicationContext).apply {
            taskId = UUID.randomUUID().toString()
            name = if (params.hasKey("title")) params.getString("title") ?: "" else Utils.generateTitleId()
            videoUri = params.getString("videoUri") ?: ""
            videoThumb.taskId = taskId
            videoThumb.imageUri = params.getString("videoThumbUri") ?: ""
            videoWidth = params.int("width")
            videoHeight = params.int("height")
            duration = params.int("duration")
            size = params.int("size")
            callBack = callback
        }
        manager.addWork(devId, bean)
    }

    @ReactMethod
    fun cancelUploadVideo(taskId: String) {
        manager.cancelTask(taskId)
    }

    override fun onCatalystInstanceDestroy() {
        super.onCatalystInstanceDestroy()
        manager.onDestroy()
    }

    private fun ReadableMap.int(key: String) = if (hasKey(key)) getInt(key) else 0
}
