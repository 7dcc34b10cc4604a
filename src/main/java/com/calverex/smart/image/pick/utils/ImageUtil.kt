package com.calverex.smart.image.pick.utils

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object ImageUtil {
    /** Copies what uri holds into target, making its folder. */
    @JvmStatic
    @Throws(IOException::class)
    fun copyTo(uri: Uri, context: Context, target: File) {
        target.parentFile?.mkdirs()
        val input = context.contentResolver.openInputStream(uri) ?: throw IOException("Cannot open $uri")
        input.use { FileOutputStream(target).use { out -> it.copyTo(out) } }
    }

    /** Saves a frame (a video's thumbnail) as a JPEG in the cache. */
    @JvmStatic
    fun getFile(context: Context?, bitmap: Bitmap?): File {
        val file = File(context?.cacheDir, "thumb-" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 80, it) }
        return file
    }
}
