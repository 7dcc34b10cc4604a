/*
 * Downloads one image over the shared OkHttp client, hands the body stream to
 * EncryptUtils.decryptFile with the bean's key to produce a local JPEG, asks the album to pick it
 * up, and reports through the bean's React Native callbacks. addParams must run before
 * downloadImage, because downloadImage does nothing while no bean is set. Only the most recent
 * call is kept, so onDestroy cancels just that one.
 */
package com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.manager

import android.os.Environment
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tuniutilsmanager.utils.AlbumNotifyTask
import com.calverex.smart.rnplugin.trctencryptimagedownloadmanager.bean.ImageDownLoadBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import com.calverex.stencil.utils.AlbumUtils
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.File
import java.io.IOException

class ImageDownLoadManager(reactContext: ReactApplicationContext) {
    private var newCall: Call? = null
    private var mBean: ImageDownLoadBean? = null
    /**
     * Target directory under the app's external pictures folder; files are named per task id, so
     * taskId 42 gives EncryptImage/image-42.jpg.
     */
    private val parentDir = "${reactContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}EncryptImage"

    fun addParams(bean: ImageDownLoadBean) {
        mBean = bean
    }

    fun downloadImage() {
        mBean?.apply {
            val request = Request.Builder()
                .url(imagePath)
                .build()
            newCall =
                ThingSmartNetWork.getOkHttpClient().newCall(request)
            // These callbacks run on an OkHttp worker thread, so the album notification is posted
            // to the UI executor; a call cancelled through onDestroy ends up in onFailure.
            newCall?.enqueue(object : okhttp3.Callback {
                override fun onFailure(call: Call, e: IOException) {
                    failureCb?.invoke("")
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        // Closing releases the connection, since the body is not read on this
                        // path.
                        response.close()
                        failureCb?.invoke("")
                        return
                    }
                    response.body?.let {
                        val decryptFile = File(parentDir, "${File.separator}image-${taskId}.jpg")
                        // Any decryption error becomes a failure callback and skips the album
                        // step.
                        val encryptFile = try {
                            EncryptUtils.decryptFile(
                                encryptKey,
                                it.byteStream(),
                                decryptFile
                            )
                        } catch (e: Exception) {
                            failureCb?.invoke("")
                            return
                        }
                        ThreadEnv.ui().execute(AlbumNotifyTask(encryptFile, 1))
                        val writableMap = Arguments.createMap()
                        writableMap.putBoolean("success", true)
                        // Success passes a map with success set to true, while every failure path
                        // passes an empty string.
                        successCb?.invoke(writableMap)
                    }
                }

            })
        }

    }

    fun onDestroy() {

        newCall?.apply {
            if (!isCanceled()) {
                cancel()
            }
        }
    }

    companion object {
        fun notifyAlbumOfImage(file: File) {
            val filePath = file.path
            AlbumUtils.getInstance().notifyAlbum(filePath, "image/jpg");
        }
    }
}
