/*
 * Uploads an audio file in two asynchronous stages. First it asks UploadBusiness for an upload
 * URL, headers and key, encrypts the file with that key and PUTs it through a dedicated OkHttp
 * client. Then it reports the file's metadata back through UploadBusiness. upload starts the
 * chain, and fileUpload and uploadAudioInfo continue it from callbacks, each ending with an
 * AudioUploadData passed to the caller. HTTP calls in flight are tracked so onDestroy can cancel
 * them.
 */
package com.calverex.smart.camera.audiomanager.network

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.calverex.smart.android.common.utils.L
import com.calverex.smart.android.network.Business
import com.calverex.smart.android.network.ThingSmartNetWork
import com.calverex.smart.android.network.http.BusinessResponse
import com.calverex.smart.android.network.http.HttpEventListener
import com.calverex.smart.android.network.http.dns.ThingOKHttpDNS
import com.calverex.smart.android.network.http.pin.ThingCertificatePinner
import com.calverex.smart.android.network.request.ThingSmartNetWorkExecutorManager
import com.calverex.smart.android.network.util.TLSSocketFactory
import com.calverex.smart.camera.audiomanager.encryption.FileEncryptionUtil
import com.calverex.smart.camera.audiomanager.network.bean.AudioUrlGetBean
import com.calverex.smart.camera.audiomanager.utils.AudioFileUtils
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import java.io.File
import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore
import java.util.Arrays
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Call
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

class UploadHelper(private val context: Context) {
    /**
     * Each call is added before it is enqueued and removed in either OkHttp callback, so the list
     * holds only uploads still running; copy-on-write lets onDestroy iterate while callback
     * threads remove entries.
     */
    private val mFileUploadCallArray = CopyOnWriteArrayList<Call>()
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Built on first use, so the pinning, DNS and protocol settings read from ThingSmartNetWork at
     * that moment stay fixed for this helper's lifetime.
     */
    private val mOkHttpClient by lazy {
        newOkHttpClient()
    }
    /**
     * The safe calls on this field do nothing when it is null, and then neither listener runs and
     * the caller's callback is never invoked.
     */
    private var uploadBusiness: UploadBusiness? = UploadBusiness()

    private fun fileUpload(
        params: AudioUploadParams,
        audioUrlGetBean: AudioUrlGetBean,
        progress: (Float) -> Unit,
        callback: (AudioUploadData) -> Unit
    ) {

        // A null or empty URL ends the chain with code -1 before any encryption work is done.
        if (TextUtils.isEmpty(audioUrlGetBean.url)) {
            L.i(TAG, "fileUpload invoke fail")
            callback(AudioUploadData("-1", "fileUpload url is empty"))
            return
        }
        L.i(TAG, "fileUpload url:" + audioUrlGetBean.url)
        // The MIME type comes from the plaintext file; an unparsable type string gives a null
        // media type, so the body is sent without a content type.
        val media = AudioFileUtils.getMimeType(params.file).toMediaTypeOrNull()
        L.i(TAG, "encryptFile start")
        // Encrypts with the key the server returned, and uploadAudioInfo later sends that same
        // key; the encrypted copy is temporary and is deleted in each HTTP callback branch.
        val encryptFile = FileEncryptionUtil.encryptFile(context, params.file, audioUrlGetBean.localKey)
        L.i(TAG, "encryptFile end")
        // Byte progress is capped so that a value of 1.0 is reported as 0.99; only a successful
        // uploadAudioInfo reports 1.
        val requestBody = AudioUploadBody(okhttp3.RequestBody.create(media, encryptFile)) { percent ->
            mMainHandler.post {
                progress(kotlin.math.min(percent, 0.99f))
            }
        }

        // addHeader keeps any existing header of the same name rather than replacing it, so
        // server-supplied headers are added as they come.
        val builder = Request.Builder().url(audioUrlGetBean.url).put(requestBody)
        val headers: Map<String, String> = audioUrlGetBean.headers
        for ((key, value) in headers) {
            builder.addHeader(key, value)
        }
        val request = builder.build()
        val uploadCall = mOkHttpClient.newCall(request)
        // The call is registered before enqueue so that onDestroy can cancel it even if no
        // callback has run yet.
        mFileUploadCallArray.add(uploadCall)
        uploadCall.enqueue(object : okhttp3.Callback {
            // OkHttp also reports a cancelled call here, so a cancel from onDestroy still posts an
            // error callback and deletes the encrypted file.
            override fun onFailure(call: Call, e: IOException) {
                L.i(TAG, "fileUpload fail: ${e.message}")
                mMainHandler.post {
                    callback(AudioUploadData("-1", e.message))
                }
                encryptFile.delete()
                mFileUploadCallArray.remove(uploadCall)
            }

            override fun onResponse(call: Call, response: Response) {
                // Closed at once because only the status code and message are read, and both stay
                // available after close.
                response.close()
                if (!response.isSuccessful) {
                    L.i(TAG, "fileUpload fail, code:${response.code}")
                    mMainHandler.post {
                        callback(AudioUploadData(response.code.toString(), response.message))
                    }
                    encryptFile.delete()
                    mFileUploadCallArray.remove(uploadCall)
                    return
                }
                L.i(
                    TAG,
                    "fileUpload success, url:" + audioUrlGetBean.url
                )
                // Runs on the OkHttp callback thread; deleting the encrypted file afterward does
                // not affect it, since it reads the plaintext params.file.
                uploadAudioInfo(params, audioUrlGetBean, progress, callback)
                encryptFile.delete()
                mFileUploadCallArray.remove(uploadCall)
            }
        })
    }

    private fun isSupportSSLPinning(): Boolean {
        // Pinning is applied only when packet capture is off and the network config enables it.
        return !ThingSmartNetWork.mPacketCaptureEnabled && ThingSmartNetWork.getThingSmartNetWorkConfig().isSupportSSLPinning()
    }

    private fun newOkHttpClient(): OkHttpClient {
        val builder = OkHttpClient.Builder()
        // All three timeouts are 10 seconds; the write timeout applies between body writes, not to
        // the whole upload.
        builder.readTimeout(10, TimeUnit.SECONDS)
        builder.connectTimeout(10, TimeUnit.SECONDS)
        builder.writeTimeout(10, TimeUnit.SECONDS)
        builder.eventListenerFactory(HttpEventListener.FACTORY)

        val netWorkExcuter: ExecutorService? = ThingSmartNetWorkExecutorManager.getNetWorkExcuter()

        if (netWorkExcuter != null) {
            // Reuses the shared networking executor when one exists; otherwise OkHttp's default
            // dispatcher is kept.
            builder.dispatcher(Dispatcher(netWorkExcuter))
        }

        if (isSupportSSLPinning()) {
            L.d(TAG, "isSupportSSLPinning")
            //新增证书校验
            val createPinner = ThingCertificatePinner().createPinner()
            if (createPinner != null) {
                L.d(TAG, "builder.certificatePinner")
                builder.certificatePinner(createPinner)
            } else {
                L.i(TAG, "builder do not set certificatePinner!")
            }
        }
        //新增OkHttpDNS
        builder.dns(ThingOKHttpDNS.getInstance())
        // When mSdk is false the client is limited to HTTP/1.1, so HTTP/2 is never negotiated.
        if (!ThingSmartNetWork.mSdk) {
            val list: MutableList<Protocol> = ArrayList<Protocol>()
            list.add(Protocol.HTTP_1_1)
            builder.protocols(list)
            L.d(TAG, "enable protocol 1.1")
        }
        // If either helper returns null, the !! throws; any throwable here is logged and the
        // builder keeps OkHttp's default TLS setup.
        try {
            val trustManager = systemDefaultTrustManager()
            val sslSocketFactory = systemDefaultSslSocketFactory(trustManager)
            builder.sslSocketFactory(TLSSocketFactory(sslSocketFactory), trustManager!!)
            L.d(TAG, "enable support protocols")
        } catch (e: Throwable) {
            L.e(TAG, "enable support protocols error" + e.message)
        }
        return builder.build()
    }

    private fun systemDefaultSslSocketFactory(trustManager: X509TrustManager?): SSLSocketFactory? {
        try {
            val sslContext = SSLContext.getInstance("TLS")
            // Null key managers mean no client certificate is offered, and a null SecureRandom
            // selects the default source.
            sslContext.init(null,  arrayOf<TrustManager?>(trustManager), null)
            return sslContext.socketFactory
        } catch (e: GeneralSecurityException) {
            L.e(TAG, "The system has no SSLSocketFactory")
            e.printStackTrace()
        }
        return null
    }

    private fun systemDefaultTrustManager(): X509TrustManager? {
        try {
            val trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
            // A null KeyStore initializes the factory from the platform's default CA store.
            trustManagerFactory.init(null as KeyStore?)
            val trustManagers: Array<out TrustManager> = trustManagerFactory.trustManagers
            // Requires exactly one X509TrustManager; otherwise check throws IllegalStateException,
            // which this catch does not handle, so it reaches the Throwable catch in
            // newOkHttpClient.
            check(!(trustManagers.size != 1 || trustManagers[0] !is X509TrustManager)) { "Unexpected default trust managers:" + Arrays.toString(trustManagers) }
            return trustManagers[0] as X509TrustManager?
        } catch (e: GeneralSecurityException) {
            L.e(TAG, "The system has no X509TrustManager")
            e.printStackTrace()
        }
        return null
    }


    private fun uploadAudioInfo(
        params: AudioUploadParams,
        audioUrlGetBean: AudioUrlGetBean,
        progress: (Float) -> Unit,
        callback: (AudioUploadData) -> Unit
    ) {
        // size is the plaintext file's length in bytes, not the encrypted upload's; "key" is the
        // encryption key, while "path" carries the bean's key field.
        val map = mapOf(
            "devId" to params.devId,
            "code" to params.code,
            "name" to params.name,
            "duration" to AudioFileUtils.getAudioFileInformation(params.file.absolutePath).durationMillis,
            "size" to params.file.length(),
            "key" to audioUrlGetBean.localKey,
            "bucket" to audioUrlGetBean.bucket,
            "path" to audioUrlGetBean.key
        )
        uploadBusiness?.uploadAudioInfo(
            map,
            object : Business.ResultListener<Int> {
                override fun onFailure(response: BusinessResponse?, id: Int?, message: String?) {
                    L.i(
                        TAG,
                        "uploadAudioInfo fail, errorCode:${response?.errorCode}, errorMsg:${response?.errorMsg}"
                    )
                    // Unlike the HTTP callbacks, these results are not posted to the main handler;
                    // they run on whatever thread UploadBusiness uses.
                    callback(AudioUploadData(response?.errorCode, response?.errorMsg))
                }

                override fun onSuccess(response: BusinessResponse?, id: Int?, message: String?) {
                    L.i(TAG, "uploadAudioInfo success, id:$id")
                    progress(1f)
                    // fileUpload already rejected an empty URL; a missing id is reported as -1.
                    callback(AudioUploadData(audioUrlGetBean.url!!, id ?: -1))
                }
            })
    }

    /**
     * Only pending PUTs are cancelled here; each cancelled call still triggers its onFailure
     * callback.
     */
    fun onDestroy() {
        uploadBusiness?.onDestroy()
        for (call in mFileUploadCallArray) {
            call.cancel()
        }
    }

    fun upload(
        params: AudioUploadParams,
        progress: (Float) -> Unit,
        callback: (AudioUploadData) -> Unit
    ) {
        if (!params.file.exists()) {
            // A missing file reports a default AudioUploadData: isSuccess false, errCode -1 and an
            // empty errMsg.
            callback(AudioUploadData())
            L.i(TAG, "upload file is null")
            return
        }
        L.i(TAG, "upload, file:" + params.file.absolutePath)
        uploadBusiness?.getAudioUploadUrl(
            params.devId,
            params.code,
            object : Business.ResultListener<AudioUrlGetBean> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    data: AudioUrlGetBean?,
                    message: String?
                ) {
                    L.i(TAG, "getAudioUploadUrl success")
                    // A successful response with null data still counts as failure, with code -1.
                    data?.let { fileUpload(params, it, progress, callback) }
                        ?: callback(AudioUploadData("-1", "getAudioUploadUrl data is null"))
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    data: AudioUrlGetBean?,
                    message: String?
                ) {
                    L.i(
                        TAG,
                        "getAudioUploadUrl fail, errorCode:${response?.errorCode}, errorMsg:$message"
                    )
                    // The callback uses response.errorMsg, not the message argument logged above,
                    // so the two texts can differ.
                    callback(AudioUploadData(response?.errorCode, response?.errorMsg))
                }
            })
    }

    companion object {
        const val TAG = "UploadHelper"
    }

    class AudioUploadParams(
        val file: File,
        val devId: String,
        val code: String,
        val name: String
    )

    /**
     * Carries the final result to the caller. The success constructor sets isSuccess true and
     * errCode 0, while the error constructor leaves errCode -1 and folds the code into errMsg:
     * ("404", "Not Found") gives "errCode:404, errMsg:Not Found".
     */
    class AudioUploadData {
        var url = ""
        var id = -1
        var errMsg = ""
        var errCode = -1
        var isSuccess = false

        constructor()
        /**
         * The string code is never parsed, so errCode stays -1 even for numeric HTTP codes.
         */
        constructor(errorCode: String?, msg: String?) {
            errMsg = "errCode:$errorCode, errMsg:$msg"
        }

        constructor(url: String, id: Int) {
            this.errMsg = ""
            this.isSuccess = true
            this.errCode = 0
            this.url = url
            this.id = id
        }

        override fun toString(): String {
            return "AudioUploadData(isSuccess=$isSuccess, url='$url', id=$id, errMsg='$errMsg', errCode=$errCode)"
        }


    }
}
