package com.calverex.smart.image.pick.utils

import android.content.Context
import android.net.Uri
import android.provider.MediaStore
import com.calverex.commonFileProvider.ThingUniFileProvider
import java.io.File

object RealPathUtil {
    /** The content URI through which another app (the camera) may write file; null if it can't be shared. */
    @JvmStatic
    fun compatUriFromFile(context: Context, file: File): Uri? = try {
        ThingUniFileProvider.getUriForFileWithDefaultAuthor(context, file)
    } catch (e: IllegalArgumentException) {
        null
    }

    /** The file path behind a file or media URI, or null. */
    @JvmStatic
    fun getRealPathFromURI(context: Context, uri: Uri): String? {
        if ("file".equals(uri.scheme, true)) return uri.path
        return try {
            context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
                val column = it.getColumnIndex(MediaStore.MediaColumns.DATA)
                if (column >= 0 && it.moveToFirst()) it.getString(column) else null
            }
        } catch (e: RuntimeException) {
            null
        }
    }
}
