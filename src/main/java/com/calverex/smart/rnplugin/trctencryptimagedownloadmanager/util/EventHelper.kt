/*
 * Turns a download bean's state into a map and emits it to JavaScript as a videoDownloadProgress
 * event through EventUtil. The code picks the extra payload: 0 adds a success map with the video
 * URI, 1 adds the progress value, and 2 adds an error map built from the bean's response.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.VideoDownLoadBean

class EventHelper {

    fun sendEvent(context: ReactApplicationContext, videoBean: VideoDownLoadBean, code: Int) {
        val event = Arguments.createMap().apply {
            putInt("code", code)
            // Every event carries code and batchTaskId, so an unmatched code sends only these two.
            putString("batchTaskId", videoBean.taskId)
        }
        when (code) {
            0 -> {
                event.putMap("success", Arguments.createMap().apply {
                    putString("videoUri", videoBean.videoUri)
                })
            }
            2 -> {
                event.putMap("error", Arguments.createMap().apply {
                    putString("errorCode", videoBean.error.errorCode)
                    putString("errorMessage", videoBean.error.errorMsg)
                })
            }
            1 -> {
                event.putInt("progress", videoBean.progress)
            }
        }
        EventUtil.sendEvent(context, "videoDownloadProgress", event)
    }

}
