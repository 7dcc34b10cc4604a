/*
 * Clips a time range from a video and re-encodes it to H.264 MP4 at one of four preset sizes
 * through MediaTranscoding. clipVideo validates the source, clamps the end time and checks the
 * level. transcode then fits the source into the preset box, keeping orientation and aspect ratio,
 * and picks a bitrate from the output area. It starts an asynchronous transform whose listener
 * reports through the success or fail callbacks. One transformer instance serves every clip,
 * cancel and release call on the wrapper.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.transcoding

import android.content.Context
import android.media.MediaFormat
import android.net.Uri
import android.util.Size
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.plugin.tunicommonmediamanager.bean.VideoClipBean
import com.calverex.smart.plugin.tunicommonmediamanager.utils.checkClipVideoParams
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoInfo
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoResolution
import com.calverex.smart.plugin.tunicommonmediamanager.utils.makeFilePath
import com.calverex.smart.transcode.MediaTranscoding
import com.calverex.smart.transcode.TransformationListener
import com.calverex.smart.transcode.TransformationOptions
import com.calverex.smart.transcode.source.MediaRange
import com.calverex.smart.transcode.stats.TrackTransformationInfo
import java.io.IOException
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.math.min

/**
 * tuni video clip
 *
 */
class MediaTranscodingWrapper(context: Context) {

    private var mediaTransformer: MediaTranscoding? = MediaTranscoding(context.applicationContext)

    /**
     * Each name's numbers match the short side, long side and bitrate in kbps that transcode and
     * getVideoBitrate use for that level number.
     */
    enum class VideoLevel(val level: Int) {
        Level_480_854_1572(1),
        Level_540_960_2128(2),
        Level_720_1280_3145(3),
        Level_1080_1920_3500(4),
        ;
    }

    companion object {
        const val TAG = "MediaTranscodingWrapper"
    }


    /**
     * bitrate,bps
     * dstW,dstH,下采用H264编码，宽高需要4对齐
     */
    private fun getVideoBitrate(dstW: Int, dstH: Int): Int {
        // Picks the band by output pixel area against the preset areas; e.g. 1280x720 = 921600
        // pixels falls in the 720x1280 band, giving 3145000 bps.
        var bitrate: Int
        val S = dstW * dstH
        bitrate = if (S <= 480 * 854) {
            1572000
        } else if (S <= 540 * 960) {
            2128000
        } else if (S <= 720 * 1280) {
            3145000
        } else if (S <= 1080 * 1920) {
            3500000
        } else {
            3145000
        }
        return bitrate
    }

    private fun transcode(
        context: Context,
        srcPath: String,
        targetVideoFilePath: String,
        level: Int,
        startTime: Long,
        endTime: Long,
        success: (filePath: String, size: Int) -> Unit,
        fail: (msg: String, code: Int) -> Unit
    ) {
        //目标宽高
        val videoResolution: Size
        // The preset box is in landscape form; levels outside 1 to 4 fall back to 1280x720, though
        // clipVideo rejects them first.
        var videoLevel: Size = if (level == VideoLevel.Level_480_854_1572.level) {
            Size(854, 480)
        } else if (level == VideoLevel.Level_540_960_2128.level) {
            Size(960, 540)
        } else if (level == VideoLevel.Level_720_1280_3145.level) {
            Size(1280, 720)
        } else if (level == VideoLevel.Level_1080_1920_3500.level) {
            Size(1920, 1080)
        } else {
            Size(1280, 720)
        }
        //原始视频宽高
        videoResolution = getVideoResolution(context, srcPath)
        if (videoResolution.width <= 0 || videoResolution.height <= 0) {
            L.e(TAG, "clipVideo, get video resolution fail")
            // Code 3 marks an unreadable source, here and in clipVideo.
            fail("get video resolution fail", 3)
            return
        }

        val uri = Uri.parse(srcPath)
        val requestId = UUID.randomUUID().toString()
        // Times arrive in milliseconds; the range goes to the transformer in microseconds.
        val mediaRange = MediaRange(
            TimeUnit.MILLISECONDS.toMicros(startTime),
            TimeUnit.MILLISECONDS.toMicros(endTime)
        )
        val options = TransformationOptions.Builder()
            .setSourceMediaRange(mediaRange)
            .setRemoveMetadata(true).build()

        //创建video format
        var swap = 0
        //竖屏，宽高互换
        if (videoResolution.width < videoResolution.height) {
            // Portrait sources turn the box, e.g. level 1 becomes 480 wide by 854 tall.
            swap = videoLevel.height
            videoLevel = Size(swap, videoLevel.width)
        }
        //调整原始宽高
        var dstW = videoResolution.width
        var dstH = videoResolution.height
        // Only downscales: a source that already fits the box keeps its own width and height.
        if (videoResolution.width > videoLevel.width || videoResolution.height > videoLevel.height) {
            // The smaller ratio keeps the aspect and fits both sides; each side then rounds down
            // to a multiple of 4. E.g. 1080x1920 at level 1: scale = 480/1080 ≈ 0.444, giving 480
            // and 853, stored as 480x852.
            val scale = min(
                videoLevel.width.toFloat() / videoResolution.width,
                videoLevel.height.toFloat() / videoResolution.height
            )
            dstW = Math.round(videoResolution.width * scale) / 4 * 4
            dstH = Math.round(videoResolution.height * scale) / 4 * 4
        }
        //bitrate,dstW和dstH也要调整到合适值
        val bitrate = getVideoBitrate(dstW, dstH)
        L.i(
            TAG, "clipVideo, requestW=${videoLevel.width},requestH=${videoLevel.height}"
                    + ",dstW=$dstW,dstH=$dstH"
                    + ",videoW=${videoResolution.width},videoH=${videoResolution.height}"
                    + ",dstBitrate=$bitrate"
        )
        val videoFormat =
            MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, dstW, dstH)
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
        // 30 fps with a key frame every 5 seconds.
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, 30)
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 5)
        //目标文件路径
        mediaTransformer?.transform(
            requestId,
            uri,
            targetVideoFilePath,
            videoFormat,
            null,
            object : TransformationListener {
                override fun onCancelled(
                    id: String,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    // A cancelled request reaches neither success nor fail from this listener; it
                    // is only logged.
                    L.i(TAG, "clipVideo $id, cancel")
                }

                override fun onCompleted(
                    id: String,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    L.i(TAG, "clipVideo $id, complete success")
                    // Success reports the target path and 0 as the size.
                    success(targetVideoFilePath, 0)
                }

                override fun onError(
                    id: String,
                    cause: Throwable?,
                    trackTransformationInfos: MutableList<TrackTransformationInfo>?
                ) {
                    L.i(TAG, "clipVideo $id, error,$cause")
                    // Transcoding failures use fail code 2 with the cause's text.
                    fail("transcoding error,$cause", 2)
                }

                override fun onProgress(id: String, progress: Float) {
                }

                override fun onStarted(id: String) {
                    L.i(TAG, "clipVideo $id, start")
                }
            },
            options
        )
    }

    /**
     * requestId must be the id the transform was started under.
     */
    fun cancelClipVideo(requestId: String) {
        mediaTransformer?.cancel(requestId)
    }

    fun clipVideo(
        context: Context,
        srcVideoPath: String,
        destDir: String,
        params: VideoClipBean,
        success: (filePath: String, size: Int)->Unit,
        fail: (msg: String, code: Int) -> Unit
    ) {
        L.i(
            TAG, "clipVideo,level=${params.level}"
                    + ",path=$srcVideoPath"
                    + ",start=${params.startTime}"
                    + ",end=${params.endTime}"
                    + ",destDir=$destDir"
        )
        //视频时长
        val clipVideoInfo = try {
            // An unreadable source ends the call here with fail code 3.
            getVideoInfo(context, srcVideoPath)
        } catch (e: IOException) {
            L.e(TAG, "clipVideo, ${e.message}")
            fail("videoPath invalid", 3)
            return
        }
        // The end is clamped to the duration, e.g. a 10000 ms request on a 6000 ms video becomes
        // 6000.
        var endTime = params.endTime
        //结束时间不超过视频时长
        if (endTime > clipVideoInfo.duration) {
            endTime = clipVideoInfo.duration
        }
        val startTime = params.startTime
        // On false this returns without calling fail itself; any report is left to
        // checkClipVideoParams, which receives fail.
        if (!checkClipVideoParams(
                context,
                srcVideoPath,
                startTime,
                endTime,
                fail
            )
        ) {
            L.i(
                TAG, "clipVideo, params error"
            )
            return
        }
        val level = params.level
        // Only levels 1 to 4 pass; anything else fails with code 1.
        if (level < VideoLevel.Level_480_854_1572.level || level > VideoLevel.Level_1080_1920_3500.level) {
            L.i(
                TAG, "clipVideo, video level params error"
            )
            fail("video level params error", 1)
            return
        }
        // Output goes to destDir as video_<current ms>.mp4; if makeFilePath returns null, the path
        // passed on is empty.
        val file = makeFilePath(
            destDir,
            "/video_" + System.currentTimeMillis() + ".mp4"
        )
        val targetVideoFilePath = file?.path ?: ""
        transcode(
            context,
            srcVideoPath,
            targetVideoFilePath,
            level,
            startTime,
            endTime,
            success,
            fail
        )
    }

    /**
     * if stop share video task. please use it to release resource.
     */
    fun release() {
        // Releases the transformer shared by every clip and cancel call on this wrapper.
        mediaTransformer?.release()
    }
}
