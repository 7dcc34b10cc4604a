/*
 * Uploads the thumbnail image that belongs to a video, as one concrete variant of the shared
 * UploadImpl flow. startTask asks the business layer for a storage signature for the thumbnail
 * file and, on success, passes the file, the signature and the "Image" directory to the inherited
 * upload. The overridden hooks point the shared work at videoBean.videoThumb rather than at the
 * video itself: where the destination file, keys and URL are stored, how the request body is
 * built, and which cache directory is cleared. Every failure path fills videoBean.error and
 * reports the same bean through uploadFail.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.impl

import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.UploadHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadImpl
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video.UploadVideoManager
import okhttp3.MediaType
import okhttp3.RequestBody
import java.io.File

class ImageUploadImpl(
    context: ReactApplicationContext,
    private val deviceId: String,
    private val videoBean: VideoBean,
    manager: UploadVideoManager,
) : UploadImpl(context, deviceId, videoBean, manager) {
    /**
     * Android's getExternalFilesDir returns null when shared storage is unavailable, and this
     * value is passed unchecked to both upload and the cache cleanup.
     */
    private val imageFileDir = context.getExternalFilesDir("Image")

    override fun createRequestBody(type: MediaType?, destFile: File): RequestBody {
        // The thumbnail body is sent without a progress wrapper, so no upload progress is reported
        // for it.
        return RequestBody.create(type, destFile)
    }

    override fun deleteTempFile() {
        // Clears cached files under the Image directory; which files count as cache is decided by
        // UploadHelper.
        UploadHelper.deleteImageCacheFile(imageFileDir)
    }

    override fun saveDestFile(destFile: File) {
        // Stored on the thumbnail entry, so the video's own destFile is left untouched.
        videoBean.videoThumb.destFile = destFile
    }

    override fun saveParams(localKey: String, cloudKey: String, url: String) {
        // Keys and URL are recorded on videoThumb; the video-level localKey, cloudKey and videoUrl
        // are not changed here.
        videoBean.videoThumb.localKey = localKey
        videoBean.videoThumb.cloudKey = cloudKey
        videoBean.videoThumb.imageUrl = url
    }

    override fun startTask() {
        // With no thumbnail file the task ends here: no request is made and the task is reported
        // through uploadFail.
        val videoThumbFile = videoBean.videoThumb.videoThumbFile ?: run {
            videoBean.error.errorCode = ""
            videoBean.error.errorMsg = "videoThumbFile is null"
            uploadFail(videoBean)
            return
        }
        // The signature request carries the device id plus the thumbnail's name, extension and
        // byte length; File.length() gives 0 for a missing file.
        business.getImageStoragePath(
            deviceId,
            videoThumbFile.name,
            videoThumbFile.extension,
            videoThumbFile.length(),
            object : Business.ResultListener<StorageSign> {
                override fun onFailure(
                    bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?
                ) {
                    // A server response replaces the whole error object so its own code and
                    // message reach uploadFail; without one, a local message naming the endpoint
                    // is written into the existing error.
                    if (bizResponse != null) {
                        videoBean.error = bizResponse
                    } else {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg = "interface (thing.m.photo.file.path)-onFailure"
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(
                    bizResponse: BusinessResponse?, bizResult: StorageSign?, apiName: String?
                ) {
                    // Only a non-null StorageSign starts the upload; a successful call that
                    // returns no data is reported as a failure instead.
                    bizResult?.let { data ->
                        upload(imageFileDir, videoThumbFile, data)
                    } ?: let {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg =
                            "interface (thing.m.photo.file.path)-onSuccess-bizResult is null"
                        uploadFail(videoBean)
                    }
                }
            })
    }
}
