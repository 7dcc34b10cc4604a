/*
 * Helpers for the image picker plugin that read an image Uri's EXIF orientation, pixel size and
 * MIME type through the context's ContentResolver, and check plugin call arguments. Each Uri
 * reader opens its own input stream, so they can be called in any order, and each one reads the
 * source again. The argument checker reports the first bad argument to the fail callback and
 * returns false.
 */
package com.calverex.smart.plugin.tuniimagepickermanager.extend

import android.content.ContentResolver
import android.content.Context
import android.graphics.BitmapFactory
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.exifinterface.media.ExifInterface
import com.calverex.android.universal.base.ITUNIChannelCallback
import com.calverex.android.universal.base.TUNIResultUtil
import com.calverex.android.universal.base.ThingPluginResult
import com.calverex.smart.plugin.tunicode.bean.TUNIPluginError
import com.calverex.smart.plugin.tuniimagepickermanager.TUNIImagePickerManagerKT
import java.util.Locale

/**
 * Maps the EXIF orientation tag to a direction name; a missing tag reads as normal, and a stream
 * that cannot be opened or an unmapped value gives "up".
 */
fun Uri.imageOrientation(context: Context): String {
    context.contentResolver.openInputStream(this)?.use {
        val exif = ExifInterface(it)
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> return "right"
            ExifInterface.ORIENTATION_ROTATE_180 -> return "down"
            ExifInterface.ORIENTATION_ROTATE_270 -> return "left"
            ExifInterface.ORIENTATION_FLIP_HORIZONTAL -> return "up-mirrored"
            ExifInterface.ORIENTATION_FLIP_VERTICAL -> return "down-mirrored"
            ExifInterface.ORIENTATION_TRANSPOSE -> return "left-mirrored"
            ExifInterface.ORIENTATION_TRANSVERSE -> return "right-mirrored"
        }
    }

    return "up"
}

/**
 * Returns [width, height] read from the image header only, because inJustDecodeBounds makes
 * decodeStream fill options without allocating pixels.
 */
fun Uri.imageSize(context: Context): Array<Int?> {
    val wh = arrayOfNulls<Int>(2)
    // 获取图片宽高
    val options = BitmapFactory.Options()
    options.inJustDecodeBounds = true
    context.contentResolver.openInputStream(this).use { inputStream ->
        BitmapFactory.decodeStream(
            inputStream,
            null,
            options,
        )
    }

    wh[0] = options.outWidth
    wh[1] = options.outHeight
    return wh
}

/**
 * A content Uri asks the resolver for its type; other schemes look up the URL's extension,
 * lowercased, in MimeTypeMap, so a path ending ".JPG" is looked up as "jpg". Any null result
 * becomes "unknown".
 */
fun Uri.mimeType(context: Context): String {
    return this.let { returnUri ->
        if (ContentResolver.SCHEME_CONTENT == returnUri.scheme) {
            return@let context.applicationContext.contentResolver.getType(returnUri)
        } else {
            MimeTypeMap.getFileExtensionFromUrl(returnUri.toString()).let {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase(Locale.getDefault()))
            }
        }
    } ?: "unknown"
}

/**
 * Checks params in order and stops at the first null or empty string, sending INCORRECT_PARAM with
 * its index; values that are not strings only need to be non-null. Example: ("a", "", 5) reports
 * "param 1 is empty:" and returns false.
 */
fun TUNIImagePickerManagerKT?.verifyParametersNotNull(
    fail: ITUNIChannelCallback<ThingPluginResult<*>>?,
    vararg params: Any?
): Boolean {
    params.forEachIndexed { index, any ->
        if (any == null || any is String) {
            if ((any as? CharSequence).isNullOrEmpty()) {
                TUNIResultUtil.error(
                    fail, TUNIPluginError.INCORRECT_PARAM,
                    "param $index is empty:$any"
                )
                return false
            }
        }
        if (null == any) {
            TUNIResultUtil.error(
                fail, TUNIPluginError.INCORRECT_PARAM,
                "param $index is null:$any"
            )
            return false
        }
    }
    return true
}
