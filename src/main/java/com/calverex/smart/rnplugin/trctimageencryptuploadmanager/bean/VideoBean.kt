/*
 * Holds one video task's mutable state: identifiers, keys, dimensions, progress, a thumbnail
 * ImageBean built from the same React context, an error response, flags and a callback. The file
 * getter turns videoUri into a File through its path part.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import android.net.Uri
import androidx.annotation.Keep
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.smart.android.network.http.BusinessResponse
import java.io.File

@Keep
class VideoBean(reactContext: ReactApplicationContext) {

    var taskId: String = ""
    var name: String = ""
    var videoUri: String = ""
    var videoThumb: ImageBean = ImageBean(reactContext)
    var videoWidth: Int = 0
    var videoHeight: Int = 0
    var duration: Int = 0
    var size: Int = 0
    var progress: Int = 0
    var localKey: String = ""
    var cloudKey: String = ""
    var videoUrl: String = ""
    var fileId: Long = 0
    var destFile: File? = null
    var error: BusinessResponse = BusinessResponse()
    var isCancel = false
    var saveErrorInfo = false
    /**
     * Being lateinit, reading callBack before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var callBack: Callback

    private fun getVideoUriToPath(): String {
        val uri = Uri.parse(videoUri)
        return uri.path ?: ""
    }

    val videoFile: File? get() {
        val path = getVideoUriToPath()
        if (path.isNotEmpty()) {
            return File(path)
        }
        return null
    }
}
