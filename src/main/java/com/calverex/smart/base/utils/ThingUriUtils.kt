package com.calverex.smart.base.utils

import android.net.Uri
import android.provider.OpenableColumns
import com.calverex.smart.api.MicroContext
import java.io.File

object ThingUriUtils {
    /** The file a file URI names; for a content URI, a file under the name the provider gives it. */
    @JvmStatic
    fun uri2File(uri: Uri): File {
        if ("file".equals(uri.scheme, true)) return File(uri.path!!)
        val name = try {
            MicroContext.getApplication().contentResolver
                .query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
                    if (it.moveToFirst()) it.getString(0) else null
                }
        } catch (e: RuntimeException) {
            null
        }
        return File(name ?: uri.lastPathSegment ?: "picked")
    }
}
