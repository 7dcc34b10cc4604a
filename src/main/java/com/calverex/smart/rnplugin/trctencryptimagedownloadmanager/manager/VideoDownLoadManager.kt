/*
 * Downloads encrypted videos, decrypts them into a per-file MP4 cache, and reports progress,
 * result and failure to JavaScript through EventHelper events rather than callbacks. addParams
 * stores the bean used by the next downloadVideo. downloadVideo builds a client whose network
 * interceptor wraps the body in DownloadResponseBody, so progress is reported while decryption
 * reads the stream. Calls in flight are kept by task id for cancelTask and onDestroy.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager

import android.os.Environment
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.sdk.device.UiThreadTask
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.VideoDownLoadBean
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.download.DownloadResponseBody
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.download.ProgressDownloadListenerImpl
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.util.EventHelper
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import com.calverex.stencil.utils.AlbumUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.util.HashMap

class VideoDownLoadManager(private val reactContext: ReactApplicationContext) {
    private var mBean: VideoDownLoadBean? = null
    /**
     * One entry per task id; a repeated id replaces the earlier call, and entries remain until
     * onDestroy clears them.
     */
    private val callMap = HashMap<String, Call>()

    private val parentDir =
        "${reactContext.getExternalFilesDir(Environment.DIRECTORY_MOVIES)}${File.separator}EncryptVideo"

    fun addParams(bean: VideoDownLoadBean) {
        mBean = bean
        // The callback is used right away to hand back the task id; React Native callbacks can be
        // invoked only once, so later results go out as events.
        bean.successCb?.invoke(bean.taskId)
    }

    fun cancelTask(taskId: String) {

        callMap[taskId]?.apply {
            if (!isCanceled()) {
                cancel()
            }
        }
    }

    fun downloadVideo() {
        // Captured locally so the interceptor and callbacks keep this bean even if addParams sets
        // another one later.
        val videoBean = mBean ?: return
        val decryptFile =
            File(parentDir, "${File.separator}video-${videoBean.fileId}${videoBean.deviceId}.mp4")
        // An existing file counts as a cached result: fileId f1 and deviceId d9 map to
        // video-f1d9.mp4, and the code 0 event goes out with no request.
        if (decryptFile.exists()) {
            videoBean.videoUri = decryptFile.path
            EventHelper().sendEvent(reactContext, videoBean, 0)
        } else {
            val request =
                Request.Builder().url(videoBean.videoPath)
                    .build()
            // newBuilder derives a client that shares the base client's pool and settings, so the
            // interceptor applies only to this call.
            val newCall = ThingSmartNetWork.getOkHttpClient().newBuilder()
                .addNetworkInterceptor { chain ->
                    val originalResponse = chain.proceed(chain.request())
                    originalResponse.body?.let {
                        originalResponse.newBuilder()
                            .body(
                                DownloadResponseBody(
                                    it,
                                    ProgressDownloadListenerImpl(reactContext, videoBean)
                                )
                            )
                            .build()
                    } ?: run {
                        originalResponse.newBuilder()
                            .body(originalResponse.body)
                            .build()
                    }

                }
                .build().newCall(request)
            callMap[videoBean.taskId] = newCall
            newCall.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    downloadFail(videoBean, "video download onFailure")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (response.isSuccessful)
                        downloadSuccess(videoBean, response)
                    else
                        downloadFail(videoBean, "video download onResponse")

                }

            })
        }

    }

    fun downloadSuccess(
        bean: VideoDownLoadBean,
        response: Response
    ) {
        val body = response.body
        if (body != null) {
            val decryptFile =
                File(parentDir, "${File.separator}video-${bean.fileId}${bean.deviceId}.mp4")
            val encryptFile = try {
                EncryptUtils.decryptFile(bean.encryptKey, body.byteStream(), decryptFile)
            } catch (e: Exception) {
                // Deleting the partial file keeps the exists check in downloadVideo from treating
                // it as a finished download.
                decryptFile.delete()
                downloadFail(bean, "video download onFailure")
                return
            }
            bean.videoUri = encryptFile.path
            EventHelper().sendEvent(reactContext, bean, 0)
        }
    }

    fun downloadFail(bean: VideoDownLoadBean, errorMsg: String) {
        // Failures reuse the bean's error object and send code 2; a call cancelled through
        // cancelTask also lands here via onFailure.
        bean.error.errorCode = ""
        bean.error.errorMsg = errorMsg
        EventHelper().sendEvent(reactContext, bean, 2)
    }

    fun onDestroy() {
        callMap.forEach {
            if (!it.value.isCanceled()) {
                it.value.cancel()
            }
        }
        callMap.clear()
    }

    fun saveToAlbum(videoPath: String) {
        // Posts the album task for the given path onto the UI executor.
        ThreadEnv.ui().execute(UiThreadTask(videoPath, 1))
    }
    companion object {
        fun notifyAlbumOfVideo(file: String) {
            AlbumUtils.getInstance().notifyAlbum(file, "video/mp4");
        }
    }
}
