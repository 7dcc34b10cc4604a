/*
 * Turns byte counts into a whole percent on the bean and emits an EventHelper event with code 1
 * only when that percent changes, so many small reads produce few events.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.download

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util.EventHelper

class ProgressDownloadListenerImpl(private val context: ReactApplicationContext,private val videoBean:VideoDownLoadBean) : ProgressListener {
    override fun onResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // 在这里处理进度
        if (contentLength > 0) {
            // Multiplying first keeps precision: 512 of 2048 bytes gives 51200 / 2048 = 25.
            val progress = (100 * bytesRead / contentLength).toInt()
            if (videoBean.progress != progress){
                videoBean.progress = progress
                EventHelper().sendEvent(context,videoBean,1)
            }
        }
    }
}
