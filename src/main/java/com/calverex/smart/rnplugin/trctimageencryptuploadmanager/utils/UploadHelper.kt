package com.calverex.smart.rnplugin.trctimageencryptuploadmanager.utils

import android.content.Context
import android.net.Uri
import java.io.File

/** The upload's temporary files: encrypted copies and the video's thumbnail. */
object UploadHelper {
    fun deleteFile(file: File?) {
        if (file != null && file.exists()) {
            file.delete()
        }
    }

    /** Empties the folder of encrypted copies (the folder stays). */
    fun deleteImageCacheFile(dir: File?) {
        dir?.listFiles()?.forEach { it.delete() }
    }

    /** Deletes the thumbnail file that the video's task was given (a file URI). */
    fun deleteVideoThumbFile(context: Context, uri: String) {
        Uri.parse(uri).path?.let { deleteFile(File(it)) }
    }
}
