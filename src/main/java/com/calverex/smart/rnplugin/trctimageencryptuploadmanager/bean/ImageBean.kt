package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.bean

import android.net.Uri
import androidx.annotation.Keep
import com.facebook.react.bridge.ReactApplicationContext
import com.calverex.utilscore.logger.ThingLogUtil
import java.io.File

@Keep
class ImageBean(private val reactContext: ReactApplicationContext) {

    private var taskId: String = ""
    private var imageUri: String = ""
    var localKey: String = ""
    var cloudKey: String = ""
    var imageUrl: String = ""
    var destFile: File? = null

    fun setTaskId(taskId: String) {
        this.taskId = taskId
    }

    fun getTaskId(): String {
        return taskId
    }

    fun setImageUri(imageUri: String) {
        this.imageUri = imageUri
    }

    fun getImageUri(): String {
        return imageUri
    }

    fun getVideoThumbUriToPath(): String {
        val uri = Uri.parse(imageUri)
        return uri.path ?: ""
    }

    /**
     * Returns null and logs when imageUri has no path; an existing path is not checked on disk.
     */
    fun getVideoThumbFile(): File? {
        val path = getVideoThumbUriToPath()
        if (path.isNotEmpty()) {
            return File(path)
        }
        ThingLogUtil.d("ImageBean", "taskId $taskId ,getVideoThumbFile failed")
        return null
    }

}
