/*
 * Downloads an encrypted image over HTTP with the shared OkHttp client, decrypts it into a JPEG
 * under the app's external Pictures directory, rotates it by the requested orientation and writes
 * it back, then asks the gallery to index it. addParams must be called before downloadImage,
 * because downloadImage reads the stored bean and does nothing without one. Results go back
 * through the bean's success or fail callbacks from OkHttp's background thread. onDestroy cancels
 * the most recently enqueued call.
 */
package com.calverex.smart.plugin.tuniutilsmanager.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import com.calverex.android.universal.base.TUNIContext
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.asynclib.schedulers.ThreadEnv
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniutilsmanager.bean.ImageDownLoadBean
import com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils.EncryptUtils
import com.calverex.stencil.utils.AlbumUtils
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class ImageDownLoadManager(reactContext: TUNIContext) {
    /**
     * Set by addParams. The callbacks capture it when downloadImage starts, so a later addParams
     * does not change a download already running.
     */
    private var mBean: ImageDownLoadBean? = null
    /**
     * Holds only the latest enqueued call, and that is the one onDestroy cancels.
     */
    private var newCall: Call? = null
    /**
     * Computed once at construction: the app-specific external Pictures directory plus an
     * EncryptImage subfolder.
     */
    private val parentDir: String =
        "${reactContext.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)}${File.separator}EncryptImage"

    fun addParams(imageDownLoadBean: ImageDownLoadBean) {
        mBean = imageDownLoadBean
    }

    fun downloadImage() {
        val bean = mBean ?: return
        // OkHttp's Request.Builder.url throws IllegalArgumentException for a malformed URL,
        // synchronously, before anything is enqueued.
        val request: Request = Request.Builder().url(bean.imagePath).build()
        val client: OkHttpClient = ThingSmartNetWork.getOkHttpClient()
        newCall = client.newCall(request)
        newCall?.also {
            // enqueue returns at once, and the callbacks below run on OkHttp's dispatcher thread,
            // not the UI thread.
            it.enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) {
                    TUNIResultUtil.error(bean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
                }

                override fun onResponse(call: Call, response: Response) {
                    if (!response.isSuccessful) {
                        // Closing the unsuccessful response releases its connection before failure
                        // is reported.
                        response.close()
                        TUNIResultUtil.error(bean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
                        return
                    }
                    val responseBody = response.body ?: return
                    // The file name comes from the task id, so taskId 42 gives
                    // EncryptImage/image-42.jpg, and a repeated task id overwrites the earlier
                    // file.
                    val outputFile =
                        File(parentDir, File.separator + "image-" + bean.taskId + ".jpg")
                    val file: File = try {
                        // Decryption consumes the response stream and writes the plain bytes to
                        // outputFile; any exception it throws is reported as failure.
                        EncryptUtils.decryptFile(bean.encryptKey, responseBody.byteStream(), outputFile)
                    } catch (e: Exception) {
                        TUNIResultUtil.error(bean.fail, TUNIPluginError.APP_NO_PERMISSION_ERROR)
                        return
                    }
                    // The image is decoded, rotated and saved over the same path, so the stored
                    // JPEG already carries the orientation correction.
                    val bitmap = BitmapFactory.decodeFile(file.path)
                    val rotatedBitmap: Bitmap = EncryptUtils.rotateBitmap(bitmap, bean.orientation)
                    EncryptUtils.saveBitmapFile(rotatedBitmap, file.path)
                    // Only the gallery notification is posted to the UI thread, and success is
                    // reported right after posting it without waiting for it to run.
                    val uiHandler = ThreadEnv.ui()
                    // Let the gallery pick up the saved image
                    uiHandler.execute {
                        AlbumUtils.getInstance().notifyAlbum(file.path, "image/jpg")
                    }
                    TUNIResultUtil.success(bean.success)
                }
            })
        }
    }

    fun onDestroy() {
        // Does nothing if downloadImage never created a call.
        newCall?.also {
            if (!it.isCanceled()) {
                it.cancel()
            }
        }
    }
}
