/*
 * Extracts evenly spaced frames from a stretch of video and saves them as scaled JPEG thumbnails.
 * getVideoThumbnails validates its input on the caller's thread, clamps the end to the video
 * length and makes the output folder. It then cancels any unfinished earlier job and queues
 * extractFrames on a single worker thread. extractFrames grabs each frame with
 * MediaMetadataRetriever, and saveFrameToFile scales it and writes it through writeToFile; the
 * collected paths go to success. clearRes ends the worker, and clearVideoThumbnails removes a
 * thumbnail folder in the background.
 */
package com.calverex.smart.plugin.tunicommonmediamanager.videothumbnail

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tunicommonmediamanager.utils.checkClipVideoParams
import com.calverex.smart.plugin.tunicommonmediamanager.utils.delete
import com.calverex.smart.plugin.tunicommonmediamanager.utils.getVideoInfo
import com.calverex.smart.plugin.tunicommonmediamanager.utils.makeRootDirectory
import com.calverex.smart.plugin.tunicommonmediamanager.utils.writeToFile
import java.io.IOException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future

/**
 * Extract a series of thumbnails from the video
 */
class VideoThumbnailWrapper {

    //When a new task comes, cancel the previous one and only do one task at the same time
    private var executorService: ExecutorService? = Executors.newSingleThreadExecutor()
    /**
     * Future of the most recently queued extraction. It is replaced on each request and set to
     * null by clearRes.
     */
    private var currentTask: Future<*>? = null
    companion object {
        const val TAG = "VideoThumbnailWrapper"
    }

    /**
     * @param context context
     * @param srcVideoPath source video path
     * @param startClipMillSec clipping start point
     * @param endClipMillSec clipping end point
     * @param thumbCount number of snapshots
     * @param dstWidth snapshot width
     * @param dstHeight snapshot height
     */
    @Throws(IOException::class)
    fun getVideoThumbnails(
        context: Context,
        srcVideoPath: String,
        outputDir: String,
        startClipMillSec: Long,
        endClipMillSec: Long,
        thumbCount: Int,
        dstWidth: Int, dstHeight: Int,
        success: (list: List<String>, errorCode: Int) -> Unit,
        fail: (msg: String, errorCode: Int) -> Unit
    ) {

        L.i(TAG,"getVideoThumbnails,path=$srcVideoPath,start=$startClipMillSec," +
                "end=$endClipMillSec,count=$thumbCount,dstWidth=$dstWidth,dstHeight=$dstHeight")
        // An unreadable source reports code 3 at once, and nothing is queued.
        val info = try {
            getVideoInfo(context,srcVideoPath)
        } catch (e: IOException) {
            L.e(TAG, "getVideoThumbnails, ${e.message}")
            fail("videoPath invalid", 3)
            return
        }

        // fix endClipMillSec>duration cut error
        var endClip = endClipMillSec
        // An end past the video length is clamped; for example, end 12000 with duration 10000
        // becomes 10000. A start past the length is still rejected by checkClipVideoParams.
        if (endClipMillSec > info.duration) {
            endClip = info.duration
        }

        //Input source parameter detection
        if (!checkClipVideoParams(context, srcVideoPath, startClipMillSec, endClip, fail)
        ) {
            L.i(TAG, "getVideoThumbnails, params error")
            return
        }
        // Bad counts or sizes report code 1 on the caller's thread.
        if (thumbCount < 1 || dstWidth < 1 || dstHeight < 1) {
            L.i(TAG, "getVideoThumbnails, params error")
            fail("params error", 1)
            return
        }

        if (TextUtils.isEmpty(srcVideoPath)) {
            L.i(TAG, "getVideoThumbnails, params error")
            fail("params error", 1)
            return
        }

        L.i(TAG,"getVideoThumbnails,dir=$outputDir")
        makeRootDirectory(outputDir)


        // cancel(true) interrupts the worker. extractFrames checks that flag before each frame, so
        // the old job stops without calling success or fail.
        if (currentTask != null) {
            if (!currentTask!!.isDone) {
                currentTask!!.cancel(true)
            }
        }
        // The executor has one thread, so a new job starts only after the cancelled one returns.
        // success and fail are called on that worker thread.
        currentTask = executorService!!.submit(Runnable {
            extractFrames(
                srcVideoPath,
                outputDir,
                startClipMillSec,
                endClip,
                thumbCount,
                dstWidth,
                dstHeight, success, fail
            )
        })
    }

    /**
     * Get the frame at the specified time through MediaMetadataRetriever as a snapshot
     * @param videoPath
     * @param startTimeUs
     * @param endTimeUs
     * @param frameCount
     * @param dstWidth
     * @param dstHeight
     */
    private fun extractFrames(
        videoPath: String,
        outputDir: String,
        startTimeUs: Long,
        endTimeUs: Long,
        frameCount: Int,
        dstWidth: Int,
        dstHeight: Int,
        success: (list: List<String>, errorCode: Int) -> Unit,
        fail: (msg: String, errorCode: Int) -> Unit
    ) {


        val retriever = MediaMetadataRetriever()
        try {
            // A path the retriever rejects reports code 3 from the worker thread.
            retriever.setDataSource(videoPath)
        } catch (e: IllegalArgumentException) {
            retriever.release()
            L.e(TAG, "getVideoThumbnails setDataSource error=${e.message}")
            fail("videoPath invalid", 3)
            return
        }

        val videoDuration = endTimeUs - startTimeUs

        // Integer division spaces the samples from the start. For example, start 1000, end 5000
        // and count 4 give 1000 ms steps at 1000, 2000, 3000 and 4000; the end point itself is
        // never sampled.
        val frameInterval = videoDuration / frameCount
        val result: MutableList<String> = ArrayList()

        for (i in 0 until frameCount) {

            if (Thread.currentThread().isInterrupted) {
                retriever.release()
                return
            }

            val frameTimeUs = startTimeUs + i * frameInterval
            // Frame times are in milliseconds, and getFrameAtTime takes microseconds, hence the
            // factor of 1000. A null frame is skipped, so the list can hold fewer than frameCount
            // paths.
            val bitmap = retriever.getFrameAtTime(frameTimeUs * 1000)
            if (bitmap != null) {
                val file = saveFrameToFile(bitmap, outputDir, frameTimeUs, dstWidth, dstHeight)
                if (file.isNotEmpty()) {
                    result.add(file)
                    L.i(TAG, "getVideoThumbnails file=$file")
                } else {
                    L.i(TAG, "getVideoThumbnails save file fail")
                }
            }
            bitmap?.recycle()
        }
        retriever.release()

        // Reports the saved paths with code 0, even when the list is empty.
        success(result, 0)

    }

    fun clearRes() {
        // The executor is set to null below, so getVideoThumbnails must not be called on this
        // instance afterwards.
        if (currentTask != null && currentTask != null && !currentTask!!.isDone) {
            currentTask!!.cancel(true)
        }
        currentTask = null
        executorService?.shutdown()
        executorService = null
    }

    /**
     * Save the obtained frame pictures into the file
     * @param bitmap
     * @param frameTimeUs
     * @param dstWidth
     * @param dstHeight
     * @return
     */
    private  fun saveFrameToFile(
        bitmap: Bitmap,
        outputDir: String,
        frameTimeUs: Long,
        dstWidth: Int,
        dstHeight: Int
    ): String {

        val outputWidth: Int
        val outputHeight: Int

        val sourceWidth = bitmap.width
        val sourceHeight = bitmap.height
        val ratio = sourceWidth.toFloat() / sourceHeight
        val targetRatio = bitmap.width.toFloat() / bitmap.height

        // Only one target side is used. Landscape 1920x1080 with dstWidth 320 gives 320x180.
        // Portrait or square uses dstHeight, so 1080x1920 with dstHeight 320 gives 180x320.
        if (sourceWidth > sourceHeight) {
            outputWidth = dstWidth
            outputHeight = Math.round(outputWidth / ratio)
        } else {
            outputHeight = dstHeight
            outputWidth = Math.round(outputHeight * ratio)
        }

        // Create a scaled bitmap with the exact target size
        val scaledBitmap = Bitmap.createScaledBitmap(bitmap, outputWidth, outputHeight, false)

        if (scaledBitmap != null) {
            // The file name depends only on the frame time, and writeToFile keeps existing files.
            // So a thumbnail already saved for the same time is returned as it is, without being
            // rewritten.
            val filePath = "$outputDir/thumbnail_$frameTimeUs.jpg"
            val saved = writeToFile(scaledBitmap, filePath, 90)
            scaledBitmap.recycle()
            return if (saved) filePath else ""
        }
        return ""
    }

    fun clearVideoThumbnails(thumbnailDir: String,
                             success: (msg: String, errorCode: Int) -> Unit,
                             fail: (msg: String, errorCode: Int) -> Unit
    ){

        // Both callbacks are called from inside this lambda. The whole tree is removed,
        // thumbnailDir included, and a missing path reports fail with code 1.
        ThreadEnv.io().execute {
            L.i("MediaTranscodingWrapper", "clearVideoThumbnails,path=$thumbnailDir")
            if (delete(thumbnailDir)) {
                L.i("MediaTranscodingWrapper", "clearVideoThumbnails,success")
                success("success", 0)
            } else {
                L.i("MediaTranscodingWrapper", "clearVideoThumbnails,fail")
                fail("fail", 1)
            }
        }
    }



}
