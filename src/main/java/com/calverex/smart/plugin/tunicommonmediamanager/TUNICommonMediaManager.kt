/*
 * Checks the request's file path, then hands the work to the one VideoThumbnailWrapper this
 * plug-in instance holds. The wrapper reports through two lambdas, mapped here onto the mini app's
 * success and fail callbacks. Snapshots and their removal share one folder: "thumbnails" under the
 * container's temp directory, or under the app cache when no temp directory is set. The wrapper's
 * resources are released when the container is destroyed.
 */
package com.calverex.smart.plugin.tunicommonmediamanager

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingBaseUniPlugin
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tunicommonmediamanager.videothumbnail.VideoThumbnailWrapper
import java.io.File

/**
 * A mini app's video tools (module TUNICommonMediaManager): snapshots along a stretch of a video,
 * written under the mini app's temporary folder, and their removal (VideoThumbnailWrapper).
 */
class TUNICommonMediaManager(context: TUNIContext) : ThingBaseUniPlugin(context) {

    class VideoThumbnailParams {
        var filePath: String? = null
        /**
         * Times, count and size go to the wrapper as given; an omitted value arrives as 0.
         */
        var startTime: Long = 0
        var endTime: Long = 0
        var thumbnailCount: Int = 0
        var thumbnailWidth: Int = 0
        var thumbnailHeight: Int = 0
    }

    private val thumbnailWrapper = VideoThumbnailWrapper()

    /**
     * A getter, so the folder is recomputed on every call.
     */
    private val thumbnailDir get() = File(uniContext.extraEnv?.tempDir ?: getContext().cacheDir.path, "thumbnails").path

    fun getVideoThumbnails(params: VideoThumbnailParams, success: ITUNIChannelCallback<ThingPluginResult<List<String>>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) {
        val path = params.filePath
        if (path.isNullOrEmpty()) {
            TUNIResultUtil.error(fail, TUNIPluginError.LACK_OF_PARAM)
            return
        }
        // Every wrapper failure is reported with BASEKIT_MEDIA_INFO_PARAMS_INVALID's code, with
        // the wrapper's own code kept only in the message. For example, msg "bad range" with code
        // 3 gives "bad range (3)".
        thumbnailWrapper.getVideoThumbnails(getContext(), path, thumbnailDir, params.startTime, params.endTime, params.thumbnailCount,
            params.thumbnailWidth, params.thumbnailHeight, { list, _ -> TUNIResultUtil.success(success, list) },
            { msg, code -> TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID.code, "$msg ($code)") })
    }

    /**
     * Removes the same folder getVideoThumbnails writes into; a failure reports
     * BASEKIT_RMDIR_ERROR's code with the wrapper's message.
     */
    fun clearVideoThumbnails(success: ITUNIChannelCallback<ThingPluginResult<*>>, fail: ITUNIChannelCallback<ThingPluginResult<*>>) =
        thumbnailWrapper.clearVideoThumbnails(thumbnailDir, { _, _ -> TUNIResultUtil.success(success) },
            { msg, _ -> TUNIResultUtil.error(fail, TUNIPluginError.BASEKIT_RMDIR_ERROR.code, msg) })

    override fun onContainerDestroy() = thumbnailWrapper.clearRes()
}
