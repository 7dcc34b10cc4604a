/*
 * Base for one upload leg of a video task. It encrypts a local file, PUTs it with OkHttp to a
 * signed storage URL, and registers the image-and-video pair with the backend once the shared
 * VideoBean holds both URLs. Subclasses supply the request body, the saving of the encrypted file
 * and keys, and temp-file cleanup. The failure and success handlers delete the encrypted copies,
 * emit an event and call manager.finishWork.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.video

import com.alibaba.fastjson.JSON
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.StorageSign
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean.VideoBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EventHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.UploadHelper
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

abstract class UploadImpl(private val context: ReactApplicationContext, private val deviceId: String, private val videoBean: VideoBean, val manager: UploadVideoManager) {

    /**
     * Kept so onDestroy can cancel an in-flight PUT; it holds only the most recent call.
     */
    private var newCall: Call? = null

    val business = UploadVideoBusiness()

    /**
     * The setter copies the flag to videoBean, so saveToServer and uploadFail see a cancel made on
     * either leg.
     */
    var isCancel = false
        set(value) {
            field = value
            videoBean.isCancel = value
        }

    fun onDestroy() {
        business.onDestroy()

        //取消网络请求
        newCall?.let {
            // A cancelled enqueued call ends in the callback's onFailure, so uploadFail still runs
            // and sends code 3 when the bean is flagged cancelled.
            if(!it.isCanceled()) {
                it.cancel()
            }
        }

        // Both legs call this with the same thumbnail URI.
        UploadHelper.deleteVideoThumbFile(context, videoBean.videoThumb.imageUri)
    }

    /**
     * 删除临时文件
     */
    abstract fun deleteTempFile()

    /**
     * 开始
     */
    abstract fun startTask()

    /**
     * 保存目标文件
     */
    abstract fun saveDestFile(destFile: File)

    abstract fun saveParams(localKey: String, cloudKey: String, url: String)

    abstract fun createRequestBody(type: MediaType?, destFile: File): RequestBody

    fun uploadFail(videoBean: VideoBean) {
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)

        // Event code 3 marks a cancelled task and 2 any other failure; uploadSuccess sends 0.
        EventHelper().sendEvent(context, videoBean, if(videoBean.isCancel) 3 else 2)

        // Lets the manager start the next queued task, if any.
        manager.finishWork()
    }

    fun uploadSuccess(videoBean: VideoBean) {
        UploadHelper.deleteFile(videoBean.videoThumb.destFile)
        UploadHelper.deleteFile(videoBean.destFile)

        EventHelper().sendEvent(context, videoBean, 0)

        manager.finishWork()
    }

    /**
     * With no directory the upload is reported as failed.
     */
    fun upload(fileDir: File?, originFile: File, sign: StorageSign) {
        if(fileDir == null) {
            uploadFail(videoBean)
            return
        }

        // Missing signature fields fall back to empty strings; an empty Authorization is later
        // left off the request.
        val url = sign.url ?: ""
        val cloudKey = sign.headers["cloudKey"] as String? ?: ""
        val localKey = sign.headers["localKey"] as String? ?: ""
        val contentType = sign.headers["Content-Type"] as String? ?: ""
        val msDate = sign.headers["x-ms-date"] as String? ?: ""
        val msBlobType = sign.headers["x-ms-blob-type"] as String? ?: ""
        val date = sign.headers["Date"] as String? ?: ""
        val authorization = sign.headers["Authorization"] as String? ?: ""

        //创建输出文件
        val destFile = File("${fileDir.toString()}${File.separator}${originFile.name}")
        // The file is encrypted with localKey before upload; if encryptFile returns null nothing
        // is sent and the upload is reported as failed.
        val encryptFile = EncryptUtils.encryptFile(localKey, originFile, destFile.toString())
        if(encryptFile == null) {
            uploadFail(videoBean)
            return
        }
        encryptFile?.let {
            saveDestFile(encryptFile)

            val mediaType = contentType.toMediaTypeOrNull()
            val okHttpRequest = Request.Builder()
                    .url(url)
                    .put(createRequestBody(mediaType, encryptFile))
                    .addHeader("Content-Type", contentType)
                    .addHeader("x-ms-date", msDate)
                    .addHeader("x-ms-blob-type", msBlobType)
                    .addHeader("Date", date)

            //如果有签名，就加上
            if(authorization.isNotEmpty()) {
                okHttpRequest.addHeader("Authorization", authorization);
            }

            //开始上传
            newCall = ThingSmartNetWork.newH1OkHttpClient().newCall(okHttpRequest.build())

            // enqueue returns at once; both callbacks run on OkHttp's worker threads, not the
            // caller's.
            newCall?.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    // Transport errors keep the exception message behind an OSS-onFailure prefix
                    // and leave errorCode untouched.
                    videoBean.error.errorMsg = "OSS-onFailure-${e.message}"
                    uploadFail(videoBean)
                }

                override fun onResponse(call: Call, response: Response) {
                    if(response.isSuccessful) {
                        // Both legs end on OkHttp's threads: the one that finds both URLs set
                        // registers the file, once.
                        synchronized(videoBean) {
                            saveParams(localKey, cloudKey, url)

                            //第二步：保存服务器
                            saveToServer()
                        }
                    } else {
                        // A non-2xx status is stored as the error code, with the HTTP reason
                        // phrase in the message.
                        videoBean.error.errorCode = "${response.code}"
                        videoBean.error.errorMsg = "OSS-onResponse-${response.message}"
                        uploadFail(videoBean)
                    }
                    response.close()
                }
            })
        }
    }

    /**
     * Registers the finished pair with the backend. It acts only when both the video URL and the
     * thumbnail URL are non-empty and the task is not cancelled; otherwise it returns without an
     * event or finishWork, so only a call that finds both URLs set goes on.
     */
    private fun saveToServer() {
        if(videoBean.videoUrl.length > 0 && videoBean.videoThumb.imageUrl.length > 0 && !videoBean.isCancel) {
            val imageMap = HashMap<String, Any?>()
            imageMap["cloudKey"] = videoBean.videoThumb.cloudKey
            imageMap["localKey"] = videoBean.videoThumb.localKey
            // Size falls back to 0 when no thumbnail file is attached.
            imageMap["size"] = videoBean.videoThumb.videoThumbFile?.length() ?: 0L
            val imageBean = JSON.toJSONString(imageMap)

            val videoMap = HashMap<String, Any?>()
            videoMap["cloudKey"] = videoBean.cloudKey
            videoMap["localKey"] = videoBean.localKey
            videoMap["size"] = videoBean.size
            videoMap["duration"] = videoBean.duration
            val rangeMap = HashMap<String, Any?>()
            rangeMap["width"] = videoBean.videoWidth
            rangeMap["height"] = videoBean.videoHeight
            videoMap["videoRange"] = rangeMap
            val videoJson = JSON.toJSONString(videoMap)

            business.saveToServer(deviceId, videoBean.name, imageBean, videoJson, object : Business.ResultListener<String> {
                override fun onFailure(businessResponse: BusinessResponse?, s: String?, s1: String?) {
                    // A backend response replaces the whole error object; without one only a fixed
                    // message naming the API is set.
                    if(null != businessResponse) {
                        videoBean.error = businessResponse
                    } else {
                        videoBean.error.errorCode = ""
                        videoBean.error.errorMsg = "interface (thing.m.photo.file.add)-onFailure"
                    }
                    uploadFail(videoBean)
                }

                override fun onSuccess(businessResponse: BusinessResponse?, s: String?, s1: String?) {
                    businessResponse?.let {
                        // The result is parsed as the new file id before the success event is
                        // sent; with no response the id is left as it was.
                        videoBean.fileId = it.result.toLong()
                    }
                    uploadSuccess(videoBean)
                }
            })
        }
    }

}
