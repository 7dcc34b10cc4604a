package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Environment
import java.io.File

/**
 * Puts a picture or video into the phone's album: a copy in the shared Pictures or Movies folder,
 * announced to the media scanner.
 */
object AlbumUtils {

    /**
     * Returns the copy's path, or null when it could not be written. With modifyCreationDate the
     * copy is dated now, else it keeps the source's date.
     */
    @JvmStatic
    fun saveToAlbum(context: Context, filePath: String, mimeType: String?, isImage: Boolean, modifyCreationDate: Boolean): String? {
        val source = File(filePath)
        val folder = Environment.getExternalStoragePublicDirectory(
            if (isImage) Environment.DIRECTORY_PICTURES else Environment.DIRECTORY_MOVIES
        )
        return try {
            folder.mkdirs()
            val target = source.copyTo(freeTarget(folder, source.name), overwrite = true)
            target.setLastModified(if (modifyCreationDate) System.currentTimeMillis() else source.lastModified())
            MediaScannerConnection.scanFile(context, arrayOf(target.path), arrayOf(mimeType), null)
            target.path
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun freeTarget(folder: File, name: String): File {
        val base = name.substringBeforeLast('.')
        val ext = name.substring(base.length)
        var file = File(folder, name)
        var n = 1
        while (file.exists()) {
            file = File(folder, "${base}_$n$ext")
            n++
        }
        return file
    }
}
