/*
 * Downloads a URL into the app cache and passes the resulting File to callbacks, reusing a cached
 * copy when one exists. downloadFile builds the target path through key and getDownloadPath. When
 * that file already exists it returns it at once; otherwise it enqueues an OkHttp call whose
 * callback streams the body to that path. On an exception the partial file is deleted, so a later
 * call does not mistake it for a cached hit.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.webkit.URLUtil
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8

class DownloadHelper(
    private val context: Context,
) {
    private fun getDownloadCacheDir(context: Context): String {
        return File(
            context.applicationContext.cacheDir.absolutePath + File.separator + "TUNIImagePicker"
        ).apply {
            if (!exists()) {
                mkdirs()
            }
        }.absolutePath
    }

    /**
     * The path is <cache>/TUNIImagePicker/ plus the 32-character MD5 hex key, followed directly by
     * the file name URLUtil guesses, so URLs that differ only in their query share one file.
     */
    private fun getDownloadPath(urlString: String): String {
        return getDownloadCacheDir(context) + "/" + key(urlString) + URLUtil.guessFileName(
            urlString,
            null,
            null
        )
    }

    // Cache key: MD5 hex of the URL without its query part
    private fun key(key: String): String {
        val resetUrl = key.indexOf("?").let {
            // A "?" at index 0 is not treated as the start of a query, so the whole string is
            // hashed.
            if (it > 0) {
                key.substring(0, it)
            } else {
                key
            }
        }
        return resetUrl.encodeUtf8().md5().hex()
    }

    fun downloadFile(url: String, success: ((File?) -> Unit)?, fail: (() -> Unit)?) {
        val file = File(getDownloadPath(url))

        // Any existing file counts as complete. In this case success runs on the caller's thread;
        // after a download it runs on OkHttp's callback thread.
        if (file.exists()) {
            success?.let { it.invoke(file) }
            return
        }

        val request = Request.Builder().url(url).addHeader("Connection", "close").build()
        ThingSmartNetWork.getOkHttpClient().newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                file.delete()
                fail?.invoke()
                L.i(TAG, "download failed")
            }

            override fun onResponse(call: Call, response: Response) {
                // A non-success status closes the response and calls fail without creating or
                // deleting the file.
                if (!response.isSuccessful) {
                    response.close()
                    fail?.invoke()
                    return
                }

                var inputStream: InputStream? = null
                val buffer = ByteArray(2048)
                var fos: FileOutputStream? = null

                try {
                    inputStream = response.body!!.byteStream()
                    fos = FileOutputStream(file)
                    while (true) {
                        val size = inputStream.read(buffer)
                        if (size == -1) break
                        fos.write(buffer, 0, size)
                    }
                    fos.flush()

                    // success runs inside the try, so an exception it throws also deletes the file
                    // and calls fail.
                    success?.let { it.invoke(file) }
                    L.i(TAG, "download success")
                } catch (e: Exception) {
                    e.printStackTrace()
                    file.delete()
                    L.i(TAG, "download failed : ${e.message}")
                    fail?.invoke()
                } finally {
                    // Each stream is closed in its own try, so an error while closing one still
                    // lets the other close.
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                    }
                    try {
                        fos?.close()
                    } catch (e: IOException) {
                    }
                }
            }
        })
    }

    companion object {
        private const val TAG = "DownloadHelper"
    }
}
