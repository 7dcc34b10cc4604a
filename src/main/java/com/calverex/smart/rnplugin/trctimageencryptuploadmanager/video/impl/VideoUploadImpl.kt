/*
 * Uploads the video file itself through the shared UploadImpl flow. startTask requests a storage
 * signature for the video and, when one arrives, hands the file, the signature and the "Video"
 * directory to the inherited upload. The overrides store the destination file, keys and URL
 * directly on videoBean, and wrap the request body so progress is reported for this video. Errors
 * from the signature call are written to videoBean.error before uploadFail is called with that
 * bean.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress.ProgressRequestBody
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.progress.ProgressRequestListenerImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.UploadHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadVideoManager
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File
import java.util.Objects

class VideoUploadImpl(
    private val context: ReactApplicationContext,
    private val deviceId: String,
    private val videoBean: VideoBean,
    manager: UploadVideoManager,
) : UploadImpl(context, deviceId, videoBean, manager) {
    /**
     * May be null when external storage is unavailable; it is passed unchecked to upload and to
     * the cache cleanup.
     */
    private val videoFileDir = context.getExternalFilesDir("Video")

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        // The plain file body is wrapped so that bytes written are reported to a listener tied to
        // this context and videoBean; requireNonNull throws if create returned null.
        val requestBody = RequestBody.create(type, destFile)
        return ProgressRequestBody(Objects.requireNonNull(requestBody), ProgressRequestListenerImpl(context, videoBean))
    }

    override fun deleteTempFile() {
        // Uses the same helper as the thumbnail path, pointed at the Video directory instead.
        UploadHelper.deleteImageCacheFile(videoFileDir)
    }

    override fun saveDestFile(destFile: File) {
        // Stored on the video bean itself, unlike the thumbnail variant, which writes to
        // videoThumb.
        videoBean.destFile = destFile
    }

    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        // These fields are the video-level results; the thumbnail keeps its own localKey, cloudKey
        // and imageUrl.
        videoBean.localKey = localKey
        videoBean.cloudKey = cloudKey
        videoBean.videoUrl = url
    }

    override fun startTask() {
        // With no video file the task stops quietly: no request is made, videoBean.error is not
        // filled and uploadFail is not called.
        val videoFile = videoBean.videoFile ?: return
        // The signature request sends the device id plus the video's name, extension and byte
        // length.
        business.getVideoStoragePath(
            deviceId, videoFile.name, videoFile.extension, videoFile.length(),
            object : Business.ResultListener<StorageSign> {
                override fun onFailure(
                    bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?
                ) {
                    // A server response replaces the whole error object; otherwise a fixed local
                    // message is written into the existing error before failing.
                    bizResponse?.let {
                        videoBean.error = bizResponse
                    } ?: let {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg = "Interface - Obtaining the video storage path - failed"
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?
                ) {
                    // Only a non-null signature leads to upload; a success callback without data
                    // is treated as a failure.
                    bizResult?.let {
                        upload(videoFileDir, videoFile, it)
                    } ?: let {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg = "Interface(thing.m.photo.file.path)-onSuccess-bizResult is null"
                        uploadFail(videoBean)
                    }
                }
            })
    }
}
