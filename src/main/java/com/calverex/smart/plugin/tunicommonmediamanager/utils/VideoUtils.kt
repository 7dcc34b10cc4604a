/*
 * Reads video metadata with MediaMetadataRetriever: the duration in milliseconds, the pixel size,
 * and a check of clip bounds against that duration. getVideoInfo wraps getVideoDuration into a
 * VideoInfo, and checkClipVideoParams builds on getVideoInfo, so every clip check opens the source
 * again. Each retriever is released in finally, whether reading succeeds or not.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.utils

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.Size
import com.calverex.smart.plugin.tunicommonmediamanager.transcoding.VideoInfo
import java.io.IOException


@Throws(IOException::class)
internal  fun getVideoInfo(context: Context, mediaPath: String): VideoInfo {
    val videoInfo: VideoInfo = VideoInfo()
    videoInfo.mMediaPath = mediaPath
    videoInfo.duration = getVideoDuration(context,videoInfo.mMediaPath)
    return videoInfo
}


@Throws(IOException::class)
internal fun getVideoDuration(context: Context, mediaPath: String): Long {
    val mmr = MediaMetadataRetriever()
    try {
        mmr.setDataSource(context, Uri.parse(mediaPath))
        // A missing duration key throws at !!, and non-numeric text throws in toLong. Both land in
        // the catch and come out as an IOException naming the path.
        val duration: String = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)!!
        val videoDuration: Long = duration.toLong()
        return videoDuration
    } catch (e: Exception) {
        throw IOException("Unable to read video duration: $mediaPath", e)
    } finally {
        mmr.release()
    }
}

/**
 * Get the video screen size of the specified video
 * @param mediaPath
 * @return
 */
internal fun getVideoResolution(context: Context, mediaPath: String): Size {
    var size: Size = Size(0, 0)
    //创建MediaMetadataRetriever对象
    val retriever = MediaMetadataRetriever()
    try {
        retriever.setDataSource(context, Uri.parse(mediaPath))
        val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
        val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
        // The size stays 0x0 when neither dimension is present, or when reading or parsing throws,
        // since the exception is only printed.
        if (width?.isNotEmpty() == true || height?.isNotEmpty() == true) { //Determine the format of width
            val widthVideo = width!!.toInt()  //将字符串转数字
            val heightVideo = height!!.toInt()
            size = Size(widthVideo, heightVideo)
        }
    } catch (e: java.lang.Exception) {
        e.printStackTrace()
    } finally {
        retriever.release()
    }

    return size
}




//Determine if the clipping parameters are correct
@Throws(IOException::class)
internal fun checkClipVideoParams(context: Context,src: String, startClipMillSec: Long, endClipMillSec: Long,
                         fail: (msg: String, errorCode: Int) -> Unit): Boolean {
    val videoInfo: VideoInfo = getVideoInfo(context,src)
    // A start equal to the duration passes this check. For example, duration 10000, start 10000,
    // end 10000 then fails the next one. Both failures report code 1 through fail before returning
    // false.
    if (startClipMillSec > videoInfo.duration) {
        fail("startClipMillSec error", 1)
        return false
    }
    if (startClipMillSec >= endClipMillSec) {
        fail("startClipMillSec >= endClipMillSec", 1)
        return false
    }

    return true
}
