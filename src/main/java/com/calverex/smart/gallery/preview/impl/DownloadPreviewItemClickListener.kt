/*
 * Handles a preview action item by downloading the photo's originalUrl through
 * DownloadPictureUtil. A null URL returns before any download starts. The success, failure and
 * progress callbacks are empty, so this listener gives no feedback.
 */
package com.calverex.smart.gallery.preview.impl

import android.app.Activity
import com.calverex.smart.gallery.preview.tool.download.DownloadPictureUtil
import com.calverex.smart.gallery.preview.tool.download.IDownloadResult
import com.calverex.smart.gallerypick.bean.PhotoInfo
import com.calverex.smart.gallerypick.preview.listener.IPreviewItemClickListener

class DownloadPreviewItemClickListener : IPreviewItemClickListener {

    override fun onActionItemClick(context: Activity, position: Int, photoInfo: PhotoInfo) {
        val url = photoInfo.originalUrl ?: return
        DownloadPictureUtil.downloadPicture(context, url, object : IDownloadResult() {
            override fun onDownloadSuccess(filePah: String) {}
            override fun onDownloadFailed() {}
            override fun onDownloadProgress(progress: Int) {}
        })
    }
}
