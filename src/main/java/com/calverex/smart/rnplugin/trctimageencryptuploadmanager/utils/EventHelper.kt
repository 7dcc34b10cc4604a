/*
 * Builds the payload for one upload event and sends it to JavaScript under the videoUploadProgress
 * name through EventUtil. Every payload carries code and batchTaskId. The code then adds a nested
 * success map, a nested error map or a bare progress value, and any other code adds nothing more.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.utilscore.logger.ThingLogUtil

class EventHelper {
    fun sendEvent(context: ReactApplicationContext, videoBean: VideoBean, code: Int) {
        val map = Arguments.createMap().apply {
            putInt("code", code)
            // batchTaskId carries the bean's taskId in every event type.
            putString("batchTaskId", videoBean.taskId)
            when (code) {
                EVENT_SUCCESS -> {
                    val success = Arguments.createMap().apply {
                        putString(KEY_FILE_ID, videoBean.fileId.toString())
                        putString(KEY_VIDEO_THUMB_ID, videoBean.videoThumb.imageUrl)
                        putString(KEY_VIDEO_URL, videoBean.videoUrl)
                    }
                    putMap(KEY_SUCCESS, success)
                }
                EVENT_ERROR -> {
                    val error = Arguments.createMap().apply {
                        putString(KEY_ERROR_CODE, videoBean.error.errorCode)
                        putString(KEY_ERROR_MESSAGE, videoBean.error.errorMsg)
                    }
                    putMap(KEY_ERROR, error)
                }
                EVENT_PROGRESS -> {
                    putInt(KEY_PROGRESS, videoBean.progress)
                }
            }
        }
        // The log line prints progress for every code, including success and error.
        ThingLogUtil.i("TRCTImageEncryptUploadManager", "EventHelper sendEvent progress:${videoBean.progress}")
        EventUtil.sendEvent(context, KEY_VIDEO_UPLOAD_PROGRESS, map)
    }

    companion object {
        /**
         * The success and error codes are private here, while EVENT_PROGRESS is public for
         * ProgressRequestListenerImpl. These numbers are what JavaScript receives in code.
         */
        private const val EVENT_SUCCESS = 0
        const val EVENT_PROGRESS = 1
        private const val EVENT_ERROR = 2
        /**
         * All three event types share this single event name, and JavaScript tells them apart by
         * code.
         */
        const val KEY_VIDEO_UPLOAD_PROGRESS = "videoUploadProgress"
        const val KEY_SUCCESS = "success"
        const val KEY_FILE_ID = "fileId"
        const val KEY_VIDEO_THUMB_ID = "videoThumbUrl"
        const val KEY_VIDEO_URL = "videoUrl"
        const val KEY_ERROR = "error"
        const val KEY_ERROR_CODE = "errorCode"
        const val KEY_ERROR_MESSAGE = "errorMessage"
        const val KEY_PROGRESS = "progress"
    }
}
