/*
 * Reads image and video metadata, and saves local videos to the photo album, for a plugin channel.
 * Each public method checks its input first. On a problem it calls the fail lambda and returns;
 * otherwise it builds a result object and passes it to its success callback. Image lookups all go
 * through the companion's getImageInfoWithUri, which getVideoInfo mirrors for orientation and type
 * using the same Uri extensions. The download helper is shared across calls and is only needed for
 * remote image sources.
 */
package com.calverex.smart.plugin.tuniimagepickermanager

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.net.Uri
import android.text.TextUtils
import android.webkit.URLUtil

import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetImageInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.GetVideoInfoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.ImageInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.bean.SaveVideoParams
import com.calverex.smart.plugin.tuniimagepickermanager.bean.VideoInfoCB
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageOrientation
import com.calverex.smart.plugin.tuniimagepickermanager.extend.imageSize
import com.calverex.smart.plugin.tuniimagepickermanager.extend.mimeType
import com.calverex.smart.plugin.tuniimagepickermanager.utils.AlbumUtils
import com.calverex.smart.plugin.tuniimagepickermanager.utils.DownloadHelper
import com.calverex.smart.plugin.tuniimagepickermanager.utils.duration
import com.calverex.smart.plugin.tuniimagepickermanager.utils.mimeType as fileMimeType

import java.io.File
import java.util.Objects

class TUNIImagePickerManagerKT(private val context: Context) {

    /**
     * Created lazily, so no DownloadHelper exists until the first image src that has to be
     * downloaded.
     */
    private val mDownloadHelper: DownloadHelper by lazy { DownloadHelper(context) }

    //获取文件大小 单位 kb
    private fun getFileSizeKB(path: String): Float {
        if (TextUtils.isEmpty(path)) {
            return 0.0f //如果文件路径为空则直接返回0.0
        }

        return try {
            val file = File(Objects.requireNonNull(path))
            if (file.exists() && file.isFile) { // 如果文件存在且是标准文件
                // The byte count is divided by 1024.0 as a double, so 1536 bytes gives 1.5 rather
                // than a truncated 1.
                val fileSize = file.length()
                (fileSize / 1024.0).toFloat()      // 返回文件大小(kb)
            } else {
                0.0f
            }
        } catch (exception: Exception) {
            // Any failure while reading the file yields 0 KB, so a size problem never aborts the
            // caller.
            exception.printStackTrace()
            0.0f
        }
    }

    /**
     * 获取视频文件第一条视频轨道的宽高、总帧数和帧速率
     *
     * @param src 视频文件路径
     * @return width、height、frames、frameRate
     */
    private fun getVideoMetaData(src: String): VideoMetaData {
        val extractor = MediaExtractor()
        extractor.setDataSource(src)
        // Picks the first track whose MIME type starts with "video/"; if no track matches, track 0
        // is used.
        val videoTrack = (0 until extractor.trackCount).firstOrNull {
            extractor.getTrackFormat(it).getString(MediaFormat.KEY_MIME)?.startsWith("video/") == true
        } ?: 0
        val mediaFormat = extractor.getTrackFormat(videoTrack)
        // The format was already copied out of the extractor, so it can be released before the
        // keys are read.
        extractor.release()
        if (mediaFormat.containsKey(MediaFormat.KEY_FRAME_RATE)) {
            val frameRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE)
            // The duration is in microseconds, and integer division keeps whole seconds only. For
            // example, 2,500,000 µs becomes 2 s, and at 30 fps that gives 60 frames.
            val seconds = mediaFormat.getLong(MediaFormat.KEY_DURATION) / 1000000
            val frames = seconds * frameRate
            val metaData = VideoMetaData(
                mediaFormat.getInteger(MediaFormat.KEY_WIDTH),
                mediaFormat.getInteger(MediaFormat.KEY_HEIGHT),
                frames,
                frameRate,
            )

            return metaData
        } else {
            // With no frame-rate key, only width and height are passed, and VideoMetaData supplies
            // frames and frame rate itself.
            val metaData =
                VideoMetaData(
                    mediaFormat.getInteger(MediaFormat.KEY_WIDTH),
                    mediaFormat.getInteger(MediaFormat.KEY_HEIGHT),
                )
            return metaData
        }
    }

    fun getImageInfo(
        params: GetImageInfoParams,
        success: ITUNIChannelCallback<ThingPluginResult<ImageInfoCB>>?,
        fail: (error: TUNIPluginError, message: String) -> Unit,
    ) {
        if (TextUtils.isEmpty(params.src)) {
            fail(TUNIPluginError.INCORRECT_PARAM, "param src is empty:" + params.src)
            return
        }

        // If src names an existing local file, its file URI replaces the parsed one, so a bare
        // path with no scheme still takes the "file" branch.
        var uri: Uri = Uri.parse(params.src)
        var file = File(params.src)

        if (file.exists()) {
            uri = Uri.fromFile(file)
        }

        when (uri.scheme) {
            "file", "content" -> {
                TUNIResultUtil.success(success, getImageInfoWithUri(context, uri))
            }
            else -> {
                // Any other scheme is only attempted if the string is a valid URL. In that case
                // the result arrives later, from the download callback, once the file is on disk.
                if (URLUtil.isValidUrl(params.src)) {
                    mDownloadHelper.downloadFile(
                        uri.toString(),
                        { file ->
                            TUNIResultUtil.success(
                                success,
                                getImageInfoWithUri(context, Uri.fromFile(file)),
                            )
                        },
                        {
                            fail(
                                TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR,
                                "download fail:" + uri,
                            )
                        },
                    )
                } else {
                    fail(
                        TUNIPluginError.BASEKIT_MEDIA_INFO_PARSE_ERROR,
                        "url is invalid:" + uri,
                    )
                }
            }
        }
    }

    fun getVideoInfo(
        params: GetVideoInfoParams,
        success: ((result: VideoInfoCB) -> Unit),
        fail: (error: TUNIPluginError, message: String) -> Unit,
    ) {
        // There is no empty check here; an empty or missing path is reported as invalid params by
        // the exists test.
        var file = File(params.src)

        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }

        val uri: Uri = Uri.fromFile(file)

        var result = VideoInfoCB()

        // Width, height and frame rate come from the first video track via MediaExtractor; the
        // remaining fields come from the file and its URI.
        val metaData = getVideoMetaData(file.absolutePath)
        result.width = metaData.width.toFloat()
        result.height = metaData.height.toFloat()
        result.orientation = uri.imageOrientation(context)
        // Keeps the part after the last slash of the MIME type, so "video/mp4" becomes "mp4".
        result.type = uri.mimeType(context).split(*charArrayOf('/')).last()
        result.duration = file.duration().toFloat() / 1000
        // Fractional KB are dropped by toLong, so 1.9 KB is stored as 1.
        result.size = getFileSizeKB(file.absolutePath).toLong()
        result.fps = metaData.frameRate.toFloat()
        // File bytes are converted to bits and divided by duration; 4,000,000 bytes over 10 gives
        // 3,200,000. A zero duration gives 0 rather than dividing by zero.
        result.bitrate = if (result.duration > 0) file.length() * 8 / result.duration else 0f
        success(result)
    }

    fun saveVideoToPhotosAlbum(
        params: SaveVideoParams,
        success: ((result: String?) -> Unit),
        fail: (error: TUNIPluginError, message: String) -> Unit,
    ) {
        var file = File(params.filePath)
        if (!file.exists()) {
            fail(TUNIPluginError.BASEKIT_MEDIA_INFO_PARAMS_INVALID, "file is not exists")
            return
        }

        // The path returned by AlbumUtils is passed to success as is, even when it is null.
        val filePath = AlbumUtils.saveToAlbum(context, params.filePath,
            file.fileMimeType(context),
            false, params.modifyCreationDate)
        success(filePath)
    }

    companion object {

        fun getImageInfoWithUri(context: Context, uri: Uri): ImageInfoCB {
            var result: ImageInfoCB = ImageInfoCB()
            val size = uri.imageSize(context)

            // imageSize returns nullable entries, and !! throws if either dimension is missing.
            result.width = size[0]!!.toFloat()
            result.height = size[1]!!.toFloat()
            result.orientation = uri.imageOrientation(context)
            result.type = uri.mimeType(context).split(*charArrayOf('/')).last()

            return result
        }
    }
}
