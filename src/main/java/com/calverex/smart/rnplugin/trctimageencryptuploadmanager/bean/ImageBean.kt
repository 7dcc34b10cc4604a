/*
 * Holds one image task's identifiers, keys and URLs, and derives a local File from the path part
 * of imageUri.
 */
package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import android.net.Uri
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.File

@Keep
class ImageBean(private val reactContext: ReactApplicationContext) {

    var taskId: String = ""
    var imageUri: String = ""
    var localKey: String = ""
    var cloudKey: String = ""
    var imageUrl: String = ""
    var destFile: File? = null

    fun getVideoThumbUriToPath(): String {
        val uri = Uri.parse(imageUri)
        return uri.path ?: ""
    }

    val videoThumbFile: File? get() {
        val path = getVideoThumbUriToPath()
        if (path.isNotEmpty()) {
            return File(path)
        }
        ThingLogUtil.d("ImageBean", "taskId $taskId ,getVideoThumbFile failed")
        return null
    }

}
