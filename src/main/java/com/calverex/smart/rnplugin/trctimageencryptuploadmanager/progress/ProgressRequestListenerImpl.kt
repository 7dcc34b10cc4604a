/*
 * Turns upload byte counts into a whole percent on the VideoBean and sends a progress event only
 * when that percent changes.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventHelper

/**
 * Function:upload video progress listener
 */
class ProgressRequestListenerImpl(
    private val context: ReactApplicationContext,
    private val videoBean: VideoBean
) : ProgressRequestListener {
    override fun onRequestProgress(bytesWritten: Long, contentLength: Long, done: Boolean) {
        if (contentLength > 0) {
            // Integer division truncates, so 333 of 1000 bytes gives 33. A length of zero, or an
            // unknown length of -1, skips the update entirely.
            val progress = (100 * bytesWritten / contentLength).toInt()
            // filter duplicate progress
            if (videoBean.progress != progress) {
                videoBean.progress = progress
                EventHelper().sendEvent(context, videoBean, EventHelper.EVENT_PROGRESS)
            }
        }

    }

}
