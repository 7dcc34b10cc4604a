/*
 * File and Uri helpers that copy a Uri's content to a file, read a media file's duration and look
 * up a file's MIME type by extension.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.utils

import android.content.ContentResolver
import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.text.TextUtils
import android.webkit.MimeTypeMap
import java.io.File
import java.io.FileOutputStream
import java.util.Locale

/**
 * Creates the parent directories, then streams the Uri into target; if the resolver returns no
 * stream, target is still created empty and returned.
 */
fun Uri.copyTo(
    context: Context,
    target: File,
    bufferSize: Int = DEFAULT_BUFFER_SIZE
): File {
    target.parentFile?.mkdirs()
    val input = context.contentResolver.openInputStream(this)
    input.use {
        FileOutputStream(target).use { fileOut ->
            it?.copyTo(fileOut, bufferSize)
        }
    }
    return target
}

/**
 * Returns the duration metadata in milliseconds, or 0 when it is missing or the retriever throws;
 * the retriever is released either way.
 */
fun File.duration(): Long {
    var durationStr = ""
    val metadataRetriever = MediaMetadataRetriever()
    try {
        metadataRetriever.setDataSource(absolutePath)
        durationStr = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?: ""
    } catch (e: Exception) {
        e.printStackTrace()
    } finally {
        metadataRetriever.release()
    }
    val duration = if (TextUtils.isEmpty(durationStr)) {
        0L
    } else {
        durationStr.toLong()
    }
    return duration
}

/**
 * Looks up the type from the lowercased extension and returns null when none is known, unlike
 * Uri.mimeType, which falls back to "unknown".
 */
fun File.mimeType(context: Context): String? {
    return this.let {
        val uri = Uri.fromFile(this)
        if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            return@let context.applicationContext.contentResolver.getType(uri)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(uri.toString()).let { extension ->
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.lowercase(Locale.getDefault()))
            }
        }
    }
}
