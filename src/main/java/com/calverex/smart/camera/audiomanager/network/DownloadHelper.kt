/*
 * Downloads audio files over HTTP into a cache directory and reports progress, success or failure
 * on the main thread. Each file is named by the MD5 of its URL without the query string. download
 * first checks the cache, then either takes over a request already running for the same key or
 * starts an OkHttp call through downloadFile. The four maps share that key: mCallMap holds the
 * running call, and the others hold the current caller's callbacks, which success and fail look up
 * and clear when the call ends.
 */
package com.calverex.smart.camera.audiomanager.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Request
import okhttp3.Response
import okio.ByteString.Companion.encodeUtf8
import unnamed.StringHelper

class DownloadHelper(private val context: Context) {
    private val mCallMap = mutableMapOf<String, Call>()
    private val mSuccessMap = mutableMapOf<String, (String) -> Unit>()
    private val mFailMap = mutableMapOf<String, (String, Int) -> Unit>()
    private val mProgressMap = mutableMapOf<String, (Float) -> Unit>()
    /**
     * Every callback from the network thread goes through this handler, so callers are always
     * called back on the main looper.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    companion object {
        const val TAG = "DownloadHelper"
    }

    fun download(
        url: String?, progress: (Float) -> Unit, success: (String) -> Unit,
        fail: (errMsg: String, errorCode: Int) -> Unit,
    ) {
        if (url.isNullOrEmpty()) {
            L.i(TAG, "download invoke fail")
            fail("url is null", -1)
            return
        }

        // When StringHelper.exists accepts the url, the url itself is passed to success and no
        // request is made.
        if (StringHelper.exists(url)) {
            success(url)
            return
        }
        L.i(TAG, "url:$url")

        val key = key(url)
        val downloadPath = getDownloadPath(key)
        // The final file appears only after the rename in onResponse, so a half-written download
        // is not taken as cached.
        if (hasDownloaded(key)) {
            success(downloadPath)
            return
        }
        // The fail callback is handed over as well, so a later failure is reported to this caller
        // and not to the first one.
        if (mCallMap[key] != null) {
            // notify the earlier request and hand success/progress/fail over to this one
            mFailMap[key]?.invoke("Download was interrupted by repeated requests", -1)
            mSuccessMap[key] = success
            mProgressMap[key] = progress
            mFailMap[key] = fail
            return
        }
        mSuccessMap[key] = success
        mProgressMap[key] = progress
        mFailMap[key] = fail
        // Callbacks are registered before the call starts so that the network callbacks can find
        // them by key.
        downloadFile(url, downloadPath)
    }

    fun cancelDownload(url: String?) {
        if (url == null) return
        // This only stops the call. OkHttp then reports it through onFailure, or the read in
        // onResponse throws, and fail runs the fail callback and clears the maps.
        mCallMap[key(url)]?.cancel()
    }

    fun hasCache(url: String?): Boolean {
        if (url == null) {
            return false
        }
        return hasDownloaded(key(url))
    }

    private fun downloadFile(url: String, downloadPath: String) {
        val key = key(url)
        val request = Request.Builder().url(url).addHeader("Connection", "close").build()
        val call = ThingSmartNetWork.getOkHttpClient().newCall(request)
        // Stored before enqueue so that a repeated download for the same key sees it as in flight.
        mCallMap[key] = call
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                L.i(TAG, "download failed")
                fail(key, "download failed", -1)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call, response: Response) {
                if (!response.isSuccessful) {
                    // Closing releases the connection. The HTTP status, such as 404, reaches the
                    // caller as errCode.
                    response.close()
                    fail(key, response.message, response.code)
                    return
                }
                var inputStream: InputStream? = null
                var fileOutputStream: FileOutputStream? = null
                try {
                    inputStream = response.body!!.byteStream()
                    val totalLength = response.body!!.contentLength()
                    // Bytes go to a .tmp file that is renamed to the final path only once the
                    // whole body is read.
                    fileOutputStream = FileOutputStream(File("$downloadPath.tmp"))
                    val bytes = ByteArray(2048)
                    var len: Int
                    var totalRead = 0L
                    while ((inputStream.read(bytes).also { len = it }) != -1) {
                        fileOutputStream.write(bytes, 0, len)
                        totalRead += len.toLong()
                        // Progress is skipped when the length is unknown (-1) or zero. With 8192
                        // bytes, the first 2048-byte read gives 0.25. The callback is looked up
                        // when the posted block runs, so a caller that took over the key receives
                        // the remaining updates.
                        if (totalLength > 0) {
                            val process = totalRead.toFloat() / totalLength
                            L.i(TAG, "progress: $process")
                            mMainHandler.post {
                                mProgressMap[key]?.invoke(process)
                            }
                        }
                    }
                    fileOutputStream.flush()
                    fileOutputStream.close()
                    // A failed rename is turned into an exception so that the catch reports it
                    // through fail.
                    if (!File("$downloadPath.tmp").renameTo(File(downloadPath))) {
                        throw IOException("rename download file failed")
                    }
                    L.i(TAG, "download success")
                    success(key, downloadPath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    L.i(TAG, "download failed : ${e.message}")
                    fail(key, e.message ?: "write file throw exception", -1)
                } finally {
                    try {
                        inputStream?.close()
                    } catch (e: IOException) {
                        //ignore
                    }
                    try {
                        fileOutputStream?.close()
                    } catch (e: IOException) {
                        //ignore
                    }
                }
            }

        })
    }

    /**
     * Runs on the main looper. It deletes the partial .tmp file, reports to whichever fail
     * callback holds the key at that moment, and drops every entry for the key so the next
     * download starts a new call.
     */
    private fun fail(key: String, errMsg: String, errCode: Int) {
        mMainHandler.post {
            L.i(TAG, "download fail, delete download file:${File(getDownloadPath(key) + ".tmp").delete()}")
            mFailMap[key]?.invoke(errMsg, errCode)
            mCallMap.remove(key)
            mSuccessMap.remove(key)
            mFailMap.remove(key)
            mProgressMap.remove(key)
        }
    }

    /**
     * All entries are removed after the callback, so a later request for this URL is answered by
     * hasDownloaded.
     */
    private fun success(key: String, downloadPath: String) {
        mMainHandler.post {
            mSuccessMap[key]?.invoke(downloadPath)
            mCallMap.remove(key)
            mSuccessMap.remove(key)
            mFailMap.remove(key)
            mProgressMap.remove(key)
        }
    }


    private fun hasDownloaded(key: String): Boolean {
        return StringHelper.exists(getDownloadPath(key))
    }

    private fun getDownloadPath(key: String): String {
        return AudioFileUtils.getDownloadCacheDir(context) + "/$key" + ".wav"
    }

    /**
     * The query string is dropped before hashing, so "a/b.wav?t=1" and "a/b.wav?t=2" share one
     * cache file. A '?' at index 0 is kept. The result is the 32-character hex MD5.
     */
    private fun key(url: String): String {
        var key = url
        val index = url.indexOf("?")
        if (index > 0) {
            key = url.substring(0, index)
        }
        L.i(TAG, "key url:$key")
        return key.encodeUtf8().md5().hex()
    }

    /**
     * Cancelled calls still end in onFailure, which posts fail and so still invokes the stored
     * fail callbacks.
     */
    fun onDestroy() {
        mCallMap.values.forEach {
            it.cancel()
        }
        mCallMap.clear()
    }
}
