/*
 * Encrypts a local file with a caller-supplied key and uploads the encrypted copy as an HTTP PUT
 * through one OkHttp client that is built on first use. That client is set up once with timeouts,
 * an optional shared executor, optional certificate pinning, a custom DNS resolver and a TLS
 * socket factory over the platform trust manager. Each upload call sits in a synchronized list
 * from just before it is enqueued until its callback finishes, so cancelFileUpload can reach every
 * upload still running. Results arrive as FileUploadData objects, and progress updates and
 * failures are delivered on the main thread.
 */
package com.calverex.smart.ipc.panel.api.base.utils

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.HttpEventListener
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager
import com.calverex.smart.android.network.util.TLSSocketFactory
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.AudioUploadBody
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.math.min

class UploadFileHelper(private val context: Context){
    /**
     * Built on the first fileUpload call that gets past the url check, so the network settings
     * read in newOkHttpClient are taken at that moment, not when this helper is constructed.
     */
    private val mOkHttpClient: OkHttpClient by lazy { newOkHttpClient() }
    /**
     * Locked on itself because uploads are added on the caller's thread and removed on OkHttp
     * callback threads.
     */
    private val mFileUploadCallArray = ArrayList<Call>()
    /**
     * Main-looper handler that moves progress updates and failure results off OkHttp threads.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * 是否支持证书锁定
     *
     * @return true 支持，false 不支持
     */
    private fun isSupportSSLPinning(): Boolean {
        // Pinning is off whenever packet capture is enabled, whatever the configuration says.
        val captureEnabled = ThingSmartNetWork.mPacketCaptureEnabled
        return !captureEnabled && ThingSmartNetWork.getThingSmartNetWorkConfig().isSupportSSLPinning
    }

    /**
     * 生成OkHttpClient对象
     */
    private fun newOkHttpClient(): OkHttpClient {
        // All three timeouts are 10 seconds; the write timeout limits each stalled write, not the
        // length of the whole upload.
        val builder = OkHttpClient.Builder()
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        builder.eventListenerFactory(HttpEventListener.FACTORY)
        // If a shared executor exists, calls run on it through a new Dispatcher; otherwise OkHttp
        // keeps its default dispatcher.
        ThingSmartNetWorkExecutorManager.getNetWorkExcuter()?.let { executor ->
            val dispatcher = Dispatcher(executor)
            builder.dispatcher(dispatcher)
        }
        if (isSupportSSLPinning()) {
            L.d("UploadHelper", "isSupportSSLPinning")
            // If no pinner can be created, the client is built without pinning and only a log line
            // records it.
            ThingCertificatePinner().createPinner()?.let{
                L.d("UploadHelper", "builder.certificatePinner")
                builder.certificatePinner(it)
            }?: L.i("UploadHelper", "builder do not set certificatePinner!")
        }
        builder.dns(ThingOKHttpDNS.getInstance())
        // Outside SDK mode the client is limited to HTTP/1.1, so HTTP/2 is never negotiated.
        if (!ThingSmartNetWork.mSdk) {
            builder.protocols(ArrayList<Protocol>().also {
                it.add(Protocol.HTTP_1_1)
            })
            L.d("UploadHelper", "enable protocol 1.1")
        }
        // Any Throwable here, including the IllegalStateException from systemDefaultTrustManager,
        // is logged, and the builder keeps OkHttp's default socket factory.
        try {
            val trustManager = systemDefaultTrustManager()
            val factory = systemDefaultSslSocketFactory(trustManager)
            builder.sslSocketFactory(TLSSocketFactory(factory), trustManager!!)
            L.d("UploadHelper", "enable support protocols")
        } catch (throwable: Throwable) {
            L.e("UploadHelper", "enable support protocols error" + throwable.message)
        }
        return builder.build()
    }

    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager?): SSLSocketFactory? {
        return try {
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers and a null SecureRandom leave those at their defaults, so only the
            // given trust manager decides which server certificates are accepted.
            sslContext.init(null, arrayOf<TrustManager?>(trustManager), null)
            sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no SSLSocketFactory")
            e.printStackTrace()
            null
        }
    }

    private fun systemDefaultTrustManager(): X509TrustManager? {
        return try {
            val trustManagerFactory = TrustManagerFactory.getInstance(
                TrustManagerFactory.getDefaultAlgorithm()
            )
            // Initializing with a null KeyStore loads the platform's default trusted CAs.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers = trustManagerFactory.trustManagers
            // Exactly one X509TrustManager is required; any other result throws
            // IllegalStateException, which the catch below does not handle, so it reaches
            // newOkHttpClient.
            if (trustManagers.size != 1 || trustManagers[0] !is X509TrustManager) {
                throw IllegalStateException(
                    "Unexpected default trust managers:" + Arrays.toString(
                        trustManagers
                    )
                )
            }
            trustManagers[0] as X509TrustManager
        } catch (e: GeneralSecurityException) {
            L.e("UploadHelper", "The system has no X509TrustManager")
            e.printStackTrace()
            null
        }
    }

    /**
     * 取消文件上传
     */
    fun cancelFileUpload(){
        // Cancelled calls stay in the list here; each one is removed when its own callback runs.
        synchronized(mFileUploadCallArray) {
            mFileUploadCallArray.forEach {
                it.cancel()
            }
        }
    }

    /**
     * 文件上传
     *
     * @param url 文件上传地址
     * @param file 待上传的文件
     * @param progress 文件上传过程回调
     * @param callback 文件上传成功或失败的回调
     */
    fun fileUpload(
        url: String,
        file: File,
        key: String,
        headers: Map<String, String>,
        progress: (progress: Float) -> Unit,
        callback: (FileUploadData) -> Unit
    ): Call? {
        // With an empty url the callback runs at once on the caller's thread, before any
        // encryption, and null is returned instead of a Call.
        if (TextUtils.isEmpty(url)) {
            L.i(TAG, "fileUpload invoke fail")
            callback(
                FileUploadData(
                    "-1",
                    "fileUpload url is empty"
                )
            )
            return null
        }
        L.i(TAG, "fileUpload url:$url")
            // An unknown extension makes getMimeType return "", which toMediaTypeOrNull turns into
            // null, so the body is sent without a content type.
            val mediaType = getMimeType(file).toMediaTypeOrNull()
            L.i(TAG, "encryptFile start")
            // Encryption runs on the calling thread and produces a separate file, which both
            // callbacks delete once the upload ends.
            val encryptFile = FileEncryptionUtil.encryptFile(context, file, key)
            L.i(TAG, "encryptFile end")
            val requestBody = RequestBody.create(mediaType, encryptFile)
            // A raw progress value of 1.0 is posted as 0.99, so completion is signalled only
            // through callback.
            val body = AudioUploadBody(requestBody) {
                mMainHandler.post {
                    progress(min(it, 0.99f)) // 防止超过0.99f
                }
            }

            val request = Request.Builder()
                .url(url)
                .put(body)
            headers.forEach {
                request.addHeader(it.key, it.value)
            }

            val builder = request.build()

            val newCall = mOkHttpClient.newCall(builder)
            // The call is registered before enqueue, so a cancelFileUpload issued any time after
            // this line can cancel it.
            synchronized(mFileUploadCallArray) { mFileUploadCallArray.add(newCall) }
            newCall.enqueue(object : Callback {

                override fun onFailure(call: Call, e: IOException) {
                    L.i(TAG, "fileUpload fail: ${e.message}")
                    mMainHandler.post {
                        val data = FileUploadData("-1", e.message)
                        // Both a cancellation and a network error arrive with errCode -1 and
                        // isSuccess false; this flag is what tells them apart.
                        data.isCanceled = call.isCanceled()
                        callback(data)
                    }
                    // The encrypted copy is deleted on this OkHttp thread, possibly before the
                    // posted callback has run.
                    encryptFile.delete()
                    synchronized(mFileUploadCallArray) { mFileUploadCallArray.remove(newCall) }
                }

                override fun onResponse(call: Call, response: Response) {
                    L.i(TAG, "fileUpload success, url:$url")
                    // Unlike onFailure, this runs on the OkHttp thread, and only a response with a
                    // successful status code is reported as success with id 0.
                    response.use {
                        // A status such as 403 yields errMsg "errCode:403, errMsg:" followed by
                        // the status message, while the errCode field keeps -1.
                        if (it.isSuccessful) callback(FileUploadData(url, 0))
                        else callback(FileUploadData(it.code.toString(), it.message))
                    }
                    // Runs only after callback returns, because callback is called directly on
                    // this thread.
                    encryptFile.delete()
                    synchronized(mFileUploadCallArray) { mFileUploadCallArray.remove(newCall) }
                }

            });

        return newCall
    }

    /**
     * 获取文件类型
     */
    fun getMimeType(file: File): String {
        // The extension is read from the absolute path as if it were a URL, so clip.aac gives aac;
        // if no extension or no known type is found, the result stays "".
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.absolutePath)
        var type = ""
        extension?.let { t ->
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(t)?.let { type = it }
        }
        L.i(TAG, "type:$type")
        return type
    }


    /**
     * 文件上传返回的数据
     */
    class FileUploadData {
        constructor() {
        }

        /**
         * Failure form: only errMsg is filled, from both arguments, so errCode stays -1, isSuccess
         * false and url empty.
         */
        constructor(errCode: String?, errMsg: String?) {
            this.errMsg = "errCode:$errCode, errMsg:$errMsg"
        }

        /**
         * Success form: sets isSuccess and errCode 0 and clears errMsg; fileUpload passes the
         * upload url and 0 as id.
         */
        constructor(url: String, id: Int) {
            this.url = url
            this.id = id
            this.errMsg = ""
            this.isSuccess = true
            this.errCode = 0
        }

        var isSuccess: Boolean = false //上传是否成功
        var url: String = "" // url不为空时，上传成功，可以使用 url 来下载文件
        var id: Int = -1
        var errMsg: String = "" // 上传失败时，不为空，错误信息
        var errCode: Int = -1 // 0 表示上传成功，-1表示上传失败
        var isCanceled: Boolean = false // 是否取消

        override fun toString(): String {
            return "FileUploadData(isSuccess=$isSuccess, url='$url', id=$id, errMsg='$errMsg', errCode=$errCode)"
        }

    }

    companion object{
        const val TAG = "UploadFileHelper"
    }


}
