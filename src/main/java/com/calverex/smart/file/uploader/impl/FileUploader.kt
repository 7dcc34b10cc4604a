/*
 * Uploads one local file through a chain of asynchronous steps and reports the outcome to the
 * callback given to startUpload. It checks the file, asks the server for a storage signature, PUTs
 * the file bytes to the signed URL with OkHttp, then asks the server to check the upload by its
 * token. If that check returns a polling token, it polls the large-file API through a main-thread
 * handler until a result is marked end or too many polls fail. Subclasses supply only the content
 * type, and startUpload sets up the callback, errorCount, delays and MAX_POLLING_TIMES that every
 * later step reads.
 */
package com.calverex.smart.file.uploader.impl

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import androidx.annotation.Keep
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.file.uploader.bean.FileUploadResult
import com.calverex.smart.file.uploader.bean.StorageSign
import com.calverex.smart.file.uploader.business.FileUploadBusiness
import com.calverex.smart.file.uploader.interf.IFileUploader
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import java.io.File
import java.io.IOException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

@Keep
abstract class FileUploader @JvmOverloads constructor(
    val bizType: String,
    var file: File,
    val delayTime: Float = 2F,//延迟事件，单位：s
    val pollMaxCount: Int = 5, //最大重复请求次数
) : IFileUploader {

    /**
     * Set by startUpload and read by every later step, so no step may run before startUpload.
     */
    lateinit var callback: IThingResultCallback<FileUploadResult>
    private val business: FileUploadBusiness = FileUploadBusiness()
    /**
     * Counts failed polls for the current upload; a successful poll does not reset it, so the
     * limit applies to total failures.
     */
    var errorCount = 0


    @get:Suppress("SpellCheckingInspection")
    abstract val contentType: String

    @Suppress("SpellCheckingInspection")
    var MAX_POLLING_TIMES = 5
    /**
     * Bound to the main looper, so delayed polls run on the main thread whatever thread the
     * network reply arrived on.
     */
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * Delay between polls in milliseconds, derived from delayTime on each start.
     */
    var delays = 2000L
    var tag = "FileUploader"

    /**
     * Drops all pending delayed polls, then calls onDestroy on the business helper.
     */
    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        business.onDestroy()
    }

    override fun startUpload(callback: IThingResultCallback<FileUploadResult>) {

        this.callback = callback
        // Reset so failures from an earlier upload do not count toward this upload's polling
        // limit.
        errorCount = 0


        // A non-positive value leaves the earlier delay or limit in place: delayTime 1.5F gives
        // 1500 ms, while 0F keeps 2000 ms or whatever an earlier start set.
        if (delayTime > 0) {
            delays = (delayTime * 1000).toLong()
        }
        if (pollMaxCount > 0) {
            MAX_POLLING_TIMES = pollMaxCount
        }
        this.execute()
    }

    private fun execute() {
        // Both file checks report an empty error code and stop before any network call.
        if (!this.file.exists()) {
            this.callback.onError("", "file cannot be null or file not exist")
            return
        }
        if (this.file.isDirectory) {
            this.callback.onError("", "file cannot be a directory")
            return
        }

        business.getStorageSign(
            this.file.name,
            this.bizType,
            object : Business.ResultListener<StorageSign> {
                override fun onFailure(
                    bizResp: BusinessResponse,
                    result: StorageSign?,
                    error: String?
                ) {
                    this@FileUploader.callback.onError(bizResp.errorCode, bizResp.errorMsg)
                }

                override fun onSuccess(
                    bizResp: BusinessResponse,
                    result: StorageSign?,
                    error: String?
                ) {
                    // A successful reply with no body is reported as an error instead of being
                    // uploaded.
                    result?.let {
                        this@FileUploader.executeUpload(this@FileUploader.file, it, callback)
                    } ?: this@FileUploader.callback.onError(
                        "",
                        "internal error,storageSign cannot be null"
                    )
                }
            })
    }

    private fun executeUpload(
        file: File, storageSign: StorageSign, callback: IThingResultCallback<FileUploadResult>
    ) {
        val okHttpClient = ThingSmartNetWork.getOkHttpClient()

        // OkHttp parses the subclass's content type; a string that does not parse yields null.
        val mediaType = (this.contentType.toMediaTypeOrNull())

        // The file is sent as the body of a PUT to the signed action URL, and every header from
        // the signature is added unchanged.
        val requestBuilder =
            Request.Builder().url(storageSign.action).put(RequestBody.create(mediaType, file))

        if (storageSign.headers.isNotEmpty()) {
            for ((key, value) in storageSign.headers) {
                requestBuilder.addHeader(key, value)
            }
        }

        val request = requestBuilder.build()
        L.i(tag, "net...... ")
        // enqueue returns at once, and these callbacks run on an OkHttp worker thread, not on the
        // main thread.
        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure passes the exception message as both the error code and the
                // message.
                callback.onError(e.message, e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                L.i(this@FileUploader.tag, "request......")
                // Only the status code and message are used afterwards, so the response is closed
                // first to release its connection.
                response.close()

                // Any 2xx status counts as uploaded and moves on to the server check; any other
                // status reports the HTTP code as the error code.
                if (response.isSuccessful) {
                    L.i(this@FileUploader.tag, "checkt request......")
                    checkUploadFile(storageSign)
                } else {
                    L.e(this@FileUploader.tag, "error request......")
                    callback.onError(response.code.toString(), response.message)
                }
            }

        })
    }

    private fun checkUploadFile(storageSign: StorageSign) {

        business.checkFile(storageSign.token,object :Business.ResultListener<FileUploadResult>{
            override fun onFailure(
                businessResponse: BusinessResponse?,
                result: FileUploadResult?,
                url: String?
            ) {
                this@FileUploader.callback.onError(businessResponse?.errorCode, businessResponse?.errorMsg)
            }

            override fun onSuccess(
                businessResponse: BusinessResponse?,
                result: FileUploadResult?,
                url: String?
            ) {
                L.e(tag, "checkuploadFail request......")
                result?.let {
                    // A non-empty polling token means the server is still processing a large file,
                    // so the result is tracked by polling; otherwise the check result is final.
                    if (!TextUtils.isEmpty(it.pollingToken)) {
                        checkLargeFileByPolling(it )
                    } else {
                        this@FileUploader.callback.onSuccess(it)
                    }
                } ?: this@FileUploader.callback.onError(
                    "",
                    "internal error,FileUploader # result cannot be null"
                )


            }

        })

    }

    /**
     * Large file polling upload result
     * */
    private fun checkLargeFileByPolling(result: FileUploadResult) {

        // Polling stops as soon as a result is marked end, including the first one passed in from
        // the check.
        if (result.end) {
            this@FileUploader.callback.onSuccess(result)
            return
        }
        // Kept so that a failed poll retries with the same token as before.
        val pollResult = result
        // A result without a polling token sends no request.
        result.pollingToken?.let {
            business.pollingLargeFile(it,object :Business.ResultListener<FileUploadResult>{
                override fun onFailure(
                    businessResponse: BusinessResponse?,
                    result: FileUploadResult?,
                    url: String?
                ) {
                    // With the default limit of 5, each of the first four failures retries after
                    // delays, and the fifth reports the server's error and stops.
                    errorCount++
                    if (errorCount >= MAX_POLLING_TIMES) {
                        this@FileUploader.callback.onError(
                            businessResponse?.errorCode,
                            businessResponse?.errorMsg
                        )
                        return
                    }
                    handler.postDelayed({
                        this@FileUploader.checkLargeFileByPolling(pollResult)
                    }, delays)
                }

                override fun onSuccess(
                    businessResponse: BusinessResponse?,
                    pollingResult: FileUploadResult?,
                    url: String?
                ) {
                    pollingResult?.let {
                        if (it.end) {
                            this@FileUploader.callback.onSuccess(it)
                        } else {
                            // A reply that carries a file id, a public URL and a polling token
                            // replaces the previous result, so the next poll uses its token.
                            if (!TextUtils.isEmpty(it.fileId)
                                && !TextUtils.isEmpty(it.publicUrl)
                                && !TextUtils.isEmpty(it.pollingToken)
                            ) {
                                handler.postDelayed({
                                    this@FileUploader.checkLargeFileByPolling(it)
                                }, delays)
                            } else {
                                // incomplete result: poll again with the original result
                                handler.postDelayed({
                                    // This retry waits a fixed 2000 ms, whatever delayTime is.
                                    this@FileUploader.checkLargeFileByPolling(result)
                                }, 2000)
                            }
                        }

                    } ?: this@FileUploader.callback.onError(
                        "",
                        "internal error,FileUploader#140 p1 cannot be null"
                    )
                }

            })
        }

    }
}
